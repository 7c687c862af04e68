/*
 * Clips the ImageView's normal drawing to a rectangle with 5dp rounded corners. The clip is
 * rebuilt on each draw from the view's current size.
 */
package com.evderel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with rounded corners.
 */
public class RoundAngleImageView extends ImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 5dp corner radius, converted to pixels once when the view is made.
        mRadius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is reset on every draw, so a change in size is picked up without any size
        // callback.
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring keeps the clip from lasting past this view's own drawing.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
