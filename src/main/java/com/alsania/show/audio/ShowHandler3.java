/*
 * Passes background task results to ShowFragment.onTaskResult as what, obj and arg1, in that
 * order.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class ShowHandler3 extends Handler {
    final /* synthetic */ ShowFragment fragment;

    ShowHandler3(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Results are dropped once the fragment's handler field is null; any exception is only
        // printed.
        if (this.fragment.handler != null) {
            try {
                this.fragment.onTaskResult(msg.what, msg.obj, Integer.valueOf(msg.arg1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
