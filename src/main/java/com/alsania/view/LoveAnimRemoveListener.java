/*
 * Removes the animated view from its LoveAnimLayout once the animation ends, so finished views do
 * not pile up in the layout.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoveAnimRemoveListener extends AnimatorListenerAdapter {
   private View view;
   final LoveAnimLayout layout;

   public LoveAnimRemoveListener(LoveAnimLayout layout, View view) {
      super();
      this.layout = layout;
      this.view = view;
   }

   public void onAnimationEnd(Animator animator) {
      super.onAnimationEnd(animator);
      this.layout.removeView(this.view);
   }

}
