/*
 * On each animation frame, moves the view to the animator's current PointF and fades it linearly
 * with the animated fraction: alpha is 1 at the start, 0.75 at a quarter and 0 at the end.
 */
package com.alsania.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

class LoveAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   private View view;
   final LoveAnimLayout layout;
   public LoveAnimUpdateListener(LoveAnimLayout layout, View view) {
      this.layout = layout;
      this.view = view;
   }

   public void onAnimationUpdate(ValueAnimator animator) {
      PointF point = (PointF)animator.getAnimatedValue();
      this.view.setX(point.x);
      this.view.setY(point.y);
      this.view.setAlpha(1.0F - animator.getAnimatedFraction());
   }
}
