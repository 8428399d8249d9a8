/*
 * Supplies animated PointF values along a cubic Bezier curve. The two inner control points are
 * fixed for each evaluator, while the start and end points come from the animator.
 */
package com.alsania.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class LoveBezierEvaluator implements TypeEvaluator {
   final LoveAnimLayout layout;
   private PointF control1;
   private PointF control2;

   public LoveBezierEvaluator(LoveAnimLayout layout, PointF control1, PointF control2) {
      this.layout = layout;
      this.control1 = control1;
      this.control2 = control2;
   }

   // cubic Bezier curve from start to end through the two control points
   public PointF evaluateBezier(float fraction, PointF start, PointF end) {
      // The weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3, so at t = 0.5 they are 0.125,
      // 0.375, 0.375 and 0.125, and t = 0 or 1 returns the start or end point exactly. Each call
      // returns a new PointF.
      float inverse = 1.0F - fraction;
      PointF point = new PointF();
      point.x = inverse * inverse * inverse * start.x + 3.0F * inverse * inverse * fraction * this.control1.x + 3.0F * inverse * fraction * fraction * this.control2.x + fraction * fraction * fraction * end.x;
      point.y = inverse * inverse * inverse * start.y + 3.0F * inverse * inverse * fraction * this.control1.y + 3.0F * inverse * fraction * fraction * this.control2.y + fraction * fraction * fraction * end.y;
      return point;
   }

   public Object evaluate(float fraction, Object startValue, Object endValue) {
      return this.evaluateBezier(fraction, (PointF)startValue, (PointF)endValue);
   }
}
