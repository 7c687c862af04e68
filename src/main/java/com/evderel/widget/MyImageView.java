/*
 * An ImageView whose measured height comes from its width divided by a ratio, which is read from
 * the MyImageView styleable attributes or set through setRatio. A ratio of zero leaves measuring
 * to ImageView.
 */
package com.evderel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evderel.R;

public class MyImageView extends ImageView {
    private float ratio;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);

        // Index 0 is the first attribute of the styleable; the default of 0 means no ratio was
        // given.
        ratio = a.getFloat(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A zero ratio falls back to normal measuring, which also avoids dividing by zero.
        // Otherwise the height spec and both modes are ignored, e.g. width 300 with ratio 1.5
        // measures 300 by 200.
        if (ratio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // height follows the width divided by the aspect ratio
        setMeasuredDimension(widthSize, (int) (widthSize / ratio));

    }

    /**
     * The new ratio takes effect at the next measure pass; this setter does not request one.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
