/*
 * Draws a bitmap as a filled circle. A BitmapShader paints the circle with the image, and
 * onBoundsChange stretches the shader to the drawable's bounds. draw then fills the largest circle
 * that fits those bounds. The intrinsic size comes from the constructor, not the bitmap, so a
 * container such as an ImageSpan lays it out at that size.
 */
package com.evderel.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn as a circle of the given size (e.g. an avatar inside an ImageSpan).
 */
public class CircleImageDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mBitmap;
    /**
     * The width and height reported as the intrinsic size. They are kept apart from the bitmap's
     * own pixels.
     */
    private final int mWidth;
    private final int mHeight;

    public CircleImageDrawable(Bitmap bitmap, int width, int height) {
        mBitmap = bitmap;
        mWidth = width;
        mHeight = height;
        // With CLAMP, any area outside the bitmap repeats its edge pixels. Until onBoundsChange
        // sets a matrix, the shader draws the bitmap at its own size from (0,0).
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Scale the bitmap to fill the bounds.
        Matrix m = new Matrix();
        // The two axes are scaled separately, so the aspect ratio is not kept. For example, a
        // 200x100 bitmap in 50x50 bounds gets scales 0.25 and 0.5.
        m.setScale((float) bounds.width() / mBitmap.getWidth(), (float) bounds.height() / mBitmap.getHeight());
        // The translation moves the image to the bounds' corner, so it lines up with the circle
        // draw places at the bounds' center.
        m.postTranslate(bounds.left, bounds.top);
        mPaint.getShader().setLocalMatrix(m);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is half the smaller side. For example, 60x40 bounds give a radius of 20
        // centered at (30,20) from the corner.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle is transparent, so the drawable is translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
