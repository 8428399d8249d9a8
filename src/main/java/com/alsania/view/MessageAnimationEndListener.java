/*
 * View-animation listener that hands the holder's iconView to CustomShowMessageView.showView when
 * a message animation ends. The start and repeat callbacks do nothing.
 */
package com.alsania.view;

import android.view.animation.Animation;

class MessageAnimationEndListener implements Animation.AnimationListener {

    final CustomShowMessageView messageView;
    final MessageViewHolder holder;

    MessageAnimationEndListener(CustomShowMessageView customshowmessageview, MessageViewHolder messageviewholder) {
        messageView = customshowmessageview;
        holder = messageviewholder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        messageView.showView(holder.iconView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
