/*
 * Moves a view along a quadratic Bezier curve as an Animation. initialize resolves the start, end
 * and control points once the view and parent sizes are known, and applyTransformation then places
 * the view on the curve at each interpolated time by translating the transformation matrix.
 * initialize must run before applyTransformation, because the three points stay null until then.
 */
package com.alsania.view;

import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class QuadraticBezierAnimation extends Animation {

    // connection points of the bezier curve
    private Point startPoint;
    private Point endPoint;
    private Point controlPoint;

    /**
     * These are the constructor's values. With the offsets below fixed at 0, resolveSize treats
     * each one as Animation.ABSOLUTE and returns it unchanged, so they act as pixel coordinates.
     */
    private final float startXFraction;
    private final float endXFraction;
    private final float startYFraction;
    private final float endYFraction;
    private final float controlXFraction;

    private final int startXOffset;
    private final int endXOffset;
    private final int startYOffset;
    private final int endYOffset;
    private final int controlXOffset;

    public QuadraticBezierAnimation(long time, float start_x, float end_x, float start_y, float end_y, float control_x) {
        this.setDuration(time);
        this.startXFraction = start_x;
        this.endXFraction = end_x;
        this.startYFraction = start_y;
        this.endYFraction = end_y;
        this.controlXFraction = control_x;
        this.startXOffset = 0;
        this.endXOffset = 0;
        this.startYOffset = 0;
        this.endYOffset = 0;
        this.controlXOffset = 0;
    }

    /**
     * Evaluates one axis of (1-t)^2·p1 + 2(1-t)t·c + t^2·p2 and rounds to whole pixels; for t =
     * 0.5, p1 = 0, c = 100 and p2 = 0 it gives 0 + 0.5·100 + 0 = 50.
     */
    private long quadraticBezier(float time, float point1, float control, float point2) {
        return Math.round((Math.pow(1.0f - time, 2.0f) * point1)
                + (1.0f - time) * 2* time * control
                + Math.pow(time, 2.0f) * point2);
    }



    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float x = quadraticBezier(interpolatedTime, startPoint.x, controlPoint.x, endPoint.x);
        float y = quadraticBezier(interpolatedTime, startPoint.y, controlPoint.y, endPoint.y);

        // setTranslate replaces the whole matrix, so each frame sets an absolute offset from the
        // laid-out position rather than adding to the previous one.
        t.getMatrix().setTranslate(x, y);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // calculate all connection points, based on the relative and absolute values
        float startX = resolveSize(startXOffset, startXFraction, width, parentWidth);
        float startY = resolveSize(startYOffset, startYFraction, height, parentHeight);
        float endX = resolveSize(endXOffset, endXFraction, width, parentWidth);
        float endY = resolveSize(endYOffset, endYFraction, height, parentHeight);
        float controlX = resolveSize(controlXOffset, controlXFraction, height, parentHeight);
        this.startPoint = new Point((int) startX, (int) startY);
        this.endPoint = new Point((int) endX, (int) endY);
        // The control point's y is the midpoint of start and end (startY 0 and endY 200 give 100),
        // so only its x comes from a constructor value.
        this.controlPoint = new Point((int) controlX, (int) (((endY - startY) / 2) + startY));
    }
}
