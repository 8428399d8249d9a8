/*
 * Forwards each reply message to RechargeFragment.handleResult as what, obj and arg1, and drops it
 * once onDestroy has cleared the fragment's handler.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class RechargeHandler extends Handler {
    final RechargeFragment owner;

    RechargeHandler(RechargeFragment fragment) {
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
