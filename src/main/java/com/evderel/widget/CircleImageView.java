/*
 * Clips the ImageView's normal drawing to the largest circle that fits the view, then strokes a
 * border ring over the edge. The border is transparent until setBorderColor is called. The image
 * is center-cropped, so it fills the circle without stretching.
 */
package com.evderel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the picture is center-cropped and clipped to a circle, with an optional border.
 */
public class CircleImageView extends ImageView {
    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is 2dp wide, converted to pixels for this screen.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // No border shows until a color is set.
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the smaller side. For example, a 100x80 view gets r = 40, centered at
        // (50,40).
        float r = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, r, Path.Direction.CW);
        // The clip is saved and restored around the image only, so the border drawn after it is
        // not cut by the clip.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centered on its path, so the radius is pulled in by half the stroke width to
        // keep the ring inside the circle. For example, r = 40 with a 4px stroke draws at 38.
        canvas.drawCircle(cx, cy, r - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
    }
}
