/*
 * Receives task replies on the thread whose Looper it was created with. It forwards the message's
 * what, obj and arg1 to PhotoListAdapter.onMessageResult as the request id, the result map and an
 * extra argument.
 */
package com.alsania.adapter;

import android.os.Handler;
import android.os.Message;

// Routes messages from the tasks to the adapter.
class AdapterHandler extends Handler {
    final PhotoListAdapter adapter;

    AdapterHandler(PhotoListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (adapter.handler != null) {
            int id = msg.what;
            adapter.onMessageResult(msg.what, msg.obj, msg.arg1);
        }
    }

}
