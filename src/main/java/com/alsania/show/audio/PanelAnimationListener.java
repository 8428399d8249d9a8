/*
 * Waits for a slide-out animation to finish, then passes the animated view and the view to show
 * next to the fragment's hideAndShow.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener{
    final PanelClickListener owner;
    final View view;
    final View nextView;

    PanelAnimationListener(PanelClickListener listener, View view1, View next){
        owner=listener;
        view=view1;
        nextView=next;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Running at the end rather than the start lets the slide play out before the views are
        // swapped.
        owner.panel.hideAndShow(view, nextView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
