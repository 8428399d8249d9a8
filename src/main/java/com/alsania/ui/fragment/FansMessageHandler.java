/*
 * Hands each message to handleResult as what, obj and arg1, unless onDestroy has already set the
 * fragment's handler field to null.
 */
package com.alsania.ui.fragment;

import android.os.Handler;
import android.os.Message;

class FansMessageHandler extends Handler {
    final FansFragment fragment;

    FansMessageHandler(FansFragment fansFragment) {
         this.fragment = fansFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.handler != null) {
            this.fragment.handleResult(new Object[] { Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1) });
        }
    }
}
