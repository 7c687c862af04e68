/*
 * Zooms and pans through the view's own scale and translation properties, not an image matrix.
 * Every touch goes first to a ScaleGestureDetector, which limits the scale to between 1 and 4. A
 * single-finger move then shifts the view while it is zoomed. While zoomed or while two fingers
 * are down, the parent is asked not to intercept, so a surrounding pager does not take the
 * gesture.
 */
package com.evderel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and pans with one finger while zoomed.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped to the range 1 to 4. For example, 3.5 times a factor of
                // 1.5 gives 5.25, which becomes 4, and 1.2 times 0.5 gives 0.6, which becomes 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // At 1x the panning offset is cleared, so the image returns to its place.
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The zoom state is read after the detector runs, so it includes this event's pinch.
        boolean zoomed = getScaleX() > 1f;
        // While zoomed (or pinching) the pager must not take the gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        // Panning needs exactly one pointer, so a pinch does not also move the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoomed && event.getPointerCount() == 1) {
            // Raw coordinates: the view's own transform changes while panning.
            setTranslationX(getTranslationX() + event.getRawX() - mLastX);
            setTranslationY(getTranslationY() + event.getRawY() - mLastY);
        }
        // The last position is updated on every event, including ACTION_DOWN, so the first move
        // after a touch starts from where the finger came down.
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        super.onTouchEvent(event);
        // Always returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
