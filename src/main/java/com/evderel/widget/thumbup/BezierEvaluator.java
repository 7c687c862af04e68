/*
 * Supplies points along a cubic Bezier curve for a PointF animator. The animation's start and end
 * values are the curve's end points, and the two points given to the constructor are its control
 * points.
 */
package com.evderel.widget.thumbup;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float timeLeft = 1.0f - t;
        // A new point is returned on every call, so callers may keep earlier results.
        PointF point = new PointF();

        PointF point0 = startValue;

        PointF point3 = endValue;

        // The weights (1-t)^3, 3(1-t)^2 t, 3(1-t)t^2 and t^3 always sum to 1. t=0 gives the start
        // value and t=1 the end value; at t=0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        point.x = timeLeft * timeLeft * timeLeft * (point0.x) + 3 * timeLeft * timeLeft * t * (pointF1.x) + 3 * timeLeft * t * t * (pointF2.x) + t * t * t * (point3.x);
        point.y = timeLeft * timeLeft * timeLeft * (point0.y) + 3 * timeLeft * timeLeft * t * (pointF1.y) + 3 * timeLeft * t * t * (pointF2.y) + t * t * t * (point3.y);

        return point;
    }
}
