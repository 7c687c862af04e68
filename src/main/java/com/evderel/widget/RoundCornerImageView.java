package com.evderel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as RoundAngleImageView (rounded corners); kept under the name its callers use.
 */
public class RoundCornerImageView extends RoundAngleImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
