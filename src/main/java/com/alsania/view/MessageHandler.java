/*
 * Main-thread dispatcher for CustomShowMessageView. It passes arriving chat messages to
 * showOrQueue, and for messages with what 1 to 5 it hides that slot's container and starts
 * slideOut.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alsania.model.ChatMessage4;

import java.lang.ref.WeakReference;

class MessageHandler extends Handler {

    /**
     * The view is held through a WeakReference, so queued messages do not keep it reachable on
     * their own.
     */
    WeakReference viewRef;

    MessageHandler(CustomShowMessageView customshowmessageview) {
        viewRef = new WeakReference(customshowmessageview);
    }

    @Override
    public void handleMessage(Message message) {
        CustomShowMessageView customshowmessageview = (CustomShowMessageView) viewRef.get();
        switch(message.what) {
        // Any what other than 1 to 6 is ignored.
        default:
            return;

        // what 6 carries a ChatMessage4, posted by MessageSendRunnable. what 1 to 5 carry a
        // MessageViewHolder, whose container is hidden before slideOut gets its state.
        case 6:
            customshowmessageview.showOrQueue((ChatMessage4) message.obj);
            return;

        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            MessageViewHolder messageviewholder = (MessageViewHolder) message.obj;
            messageviewholder.container.clearAnimation();
            messageviewholder.container.setVisibility(View.GONE);
            customshowmessageview.slideOut(messageviewholder.container, messageviewholder.state, messageviewholder);
            return;
        }
    }
}
