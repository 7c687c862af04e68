/*
 * Blurs a bitmap for Glide. It shrinks the image to a quarter size, runs a horizontal and then a
 * vertical box-blur pass over its pixel array, and returns the small blurred bitmap. The radius is
 * scaled down to match.
 */
package com.evderel.fragment.find;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the picture with the given radius (in source pixels).
 */
public class FastBlur extends BitmapTransformation {
    /**
     * The blur runs on a copy shrunk by this factor: cheaper, and the view scales it back up.
     */
    private static final int SCALE = 4;
    private final int mRadius;

    public FastBlur(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is clamped to at least 1, so images under 4 px still give a valid bitmap; a
        // 400 by 300 input becomes 100 by 75.
        int w = Math.max(1, toTransform.getWidth() / SCALE);
        int h = Math.max(1, toTransform.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // Only a newly made copy is recycled; if scaling handed back the input itself, Glide still
        // owns it.
        if (small != toTransform) {
            small.recycle();
        }
        // A radius of 20 becomes 5 here, so each pass averages up to 11 pixels; the output keeps
        // the shrunk size, not outWidth by outHeight.
        int r = Math.max(1, mRadius / SCALE);
        boxBlur(px, w, h, r, true);
        boxBlur(px, w, h, r, false);
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One box-blur pass over every row (horizontal) or every column.
     */
    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                // The line is copied first so each average reads unblurred neighbours, not values
                // already written back in this pass.
                line[i] = px[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts what remains: with r 5, pixel 0
                // averages 6 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = line[k];
                    // Unsigned shift, so alpha stays in 0 to 255 instead of going negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                px[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        // Different radii need different ids so Glide caches their results apart.
        return "FastBlur" + mRadius;
    }
}
