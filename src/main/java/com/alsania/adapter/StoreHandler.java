/*
 * Delivers task replies to StoreAdapter.onTaskResult on the looper of the thread that built the
 * adapter, passing what, obj and arg1 as varargs.
 */
package com.alsania.adapter;

import android.os.Handler;
import android.os.Message;

class StoreHandler extends Handler {
    final StoreAdapter adapter;

    StoreHandler(StoreAdapter adapter) {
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
