/*
 * Unpacks each message into what, obj and arg1 for handleResult, and discards it once onDestroy
 * has set the fragment's handler to null.
 */
package com.alsania.ui.fragment;

import android.os.Handler;
import android.os.Message;

class FollowsMessageHandler extends Handler {
    final FollowsFragment fragment;

    FollowsMessageHandler(FollowsFragment followsFragment) {
         this.fragment = followsFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.handler != null) {
            this.fragment.handleResult(new Object[] { Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1) });
        }
    }
}
