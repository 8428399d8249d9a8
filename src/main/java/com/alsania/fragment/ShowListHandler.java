/*
 * Forwards each reply message to ShowListFragment.handleResult as what, obj and arg1, and drops it
 * once onDestroy has cleared the fragment's handler.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class ShowListHandler extends Handler {
    final ShowListFragment owner;

    ShowListHandler(ShowListFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (owner.handler != null) {
            owner.handleResult(new Object[]{Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1)});
        }
    }
}
