/*
 * When its animator ends, writes the stored number into the owner's footer text in shortened form,
 * then starts footerFlipIn.
 */
package com.alsania.show.audio;

import android.animation.Animator;

import com.alsania.ui.R;

class BalanceTextAnimatorListener implements Animator.AnimatorListener {
    final AudioShowTabFragment owner;
    final String text;
    BalanceTextAnimatorListener(AudioShowTabFragment roomState, String s){
        owner=roomState;
        text=s;
    }
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        String t = text;
        // Strings over four characters get a point four places from the end and keep one digit
        // after it, plus a suffix: "123456" becomes "12.3" and the suffix; shorter strings are
        // shown as they are.
        if (t != null && t.length() > 4) {
            t = t.substring(0, t.length() - 4) + "." + t.charAt(t.length() - 4) + owner.getString(R.string.balance_text_animator_listener_string);
        }

        owner.footerText.setText(t);
        owner.footerFlipIn.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
