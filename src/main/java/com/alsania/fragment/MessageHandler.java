/*
 * Main-thread handler that forwards each message to ArmyListFragment.handleResponse as what, obj
 * and arg1, printing any exception the call throws.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final ArmyListFragment fragment;

    MessageHandler(ArmyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once the fragment clears its handler field.
        if (fragment.handler != null) {
            try {
                fragment.handleResponse(new Object[]{msg.what, msg.obj, msg.arg1});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
