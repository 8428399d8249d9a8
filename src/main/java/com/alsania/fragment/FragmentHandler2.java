/*
 * Handler that passes each message's what, obj and arg1 to GameFragment.handleEvent as varargs,
 * and skips the message if the fragment's handler field is null.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentHandler2 extends Handler {
    final GameFragment owner;

    FragmentHandler2(GameFragment gameFragment) {
        owner = gameFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.handler != null) {
            int what = msg.what;
            owner.handleEvent(msg.what, msg.obj, msg.arg1);
        }
    }
}
