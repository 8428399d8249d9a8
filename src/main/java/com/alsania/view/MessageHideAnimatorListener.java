/*
 * Runs when a message's hide animation ends. It clears the holder's animations, hides its icon and
 * layout, sets its state to 0, frees one shown slot and asks CustomShowMessageView to show the
 * next pending message.
 */
package com.alsania.view;

import android.animation.Animator;
import android.view.View;

class MessageHideAnimatorListener implements Animator.AnimatorListener {

    final CustomShowMessageView messageView;
    final MessageViewHolder holder;

    MessageHideAnimatorListener(CustomShowMessageView customshowmessageview, MessageViewHolder messageviewholder) {
        messageView = customshowmessageview;
        holder = messageviewholder;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    	holder.container.clearAnimation();
    	holder.iconView.clearAnimation();
        holder.iconView.setVisibility(View.GONE);
        holder.state = 0;
        holder.layout.setVisibility(View.GONE);
        CustomShowMessageView customshowmessageview = messageView;
        // shownCount drops before showNextPending runs, so that call already counts this slot as
        // free.
        customshowmessageview.shownCount = customshowmessageview.shownCount - 1;
        messageView.showNextPending();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
