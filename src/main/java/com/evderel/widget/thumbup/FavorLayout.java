/*
 * Each addFavor() call adds a fresh ImageView and gives it its own ValueAnimator. A
 * BezierEvaluator built from two random control points yields a PointF on each frame. The update
 * listener copies that point into the view's X and Y and fades its alpha by the animated fraction,
 * and the end listener removes the view. Calls share only the Random and the dot size, so several
 * dots can fly at once.
 */
package com.evderel.widget.thumbup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Layer over the live view: each addFavor() floats a colored dot from the bottom center to the
 * top along a random Bézier curve, fading out.
 */
public class FavorLayout extends RelativeLayout {
    private final Random mRandom = new Random();
    /**
     * Dot side in pixels: 24 dp scaled by screen density, so at density 3.0 it is 72 px. It is
     * fixed at construction.
     */
    private final int mSize;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSize = (int) (24 * getResources().getDisplayMetrics().density);
    }

    public void addFavor() {
        final ImageView favor = new ImageView(getContext());
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
        favor.setImageDrawable(dot);
        LayoutParams lp = new LayoutParams(mSize, mSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(favor, lp);

        // The clamps keep the Random.nextInt bounds positive on a layout that has not been
        // measured yet. An h of at least 2 makes h / 2 at least 1, since nextInt throws on a bound
        // of zero.
        int w = Math.max(1, getWidth() - mSize);
        int h = Math.max(2, getHeight() - mSize);
        // First control point in the lower half, second in the upper half.
        PointF p1 = new PointF(mRandom.nextInt(w), h / 2 + mRandom.nextInt(h / 2));
        PointF p2 = new PointF(mRandom.nextInt(w), mRandom.nextInt(h / 2));
        // Positions are the dot's top-left corner, which is why mSize is subtracted. The start is
        // the bottom edge at mid-width and the end is a random x on the top edge. With width 1080
        // and mSize 72, w is 1008 and the start x is 504.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(p1, p2),
                new PointF(w / 2f, h), new PointF(mRandom.nextInt(w), 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                favor.setX(p.x);
                favor.setY(p.y);
                // Alpha falls linearly from 1 to 0 over the run, so at half time the dot is half
                // transparent.
                favor.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this, every call would leave a fully transparent child in the layout.
                removeView(favor);
            }
        });
        animator.setDuration(3000);
        animator.start();
    }
}
