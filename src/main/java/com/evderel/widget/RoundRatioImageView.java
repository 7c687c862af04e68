package com.evderel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner ImageView whose height equals its width (square thumbnails in a row).
 */
public class RoundRatioImageView extends RoundAngleImageView {

    public RoundRatioImageView(Context context) {
        super(context);
    }

    public RoundRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
