/*
 * Delivers task messages for GuardAdapter on the looper of the thread that built the adapter. It
 * passes what, obj and arg1 as varargs to onTaskResult.
 */
package com.alsania.adapter;

import android.os.Handler;
import android.os.Message;

class GuardHandler extends Handler {
    final GuardAdapter adapter;

    GuardHandler(GuardAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        if (adapter.handler != null) {
            int what = msg.what;
            adapter.onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    }
}
