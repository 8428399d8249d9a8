/*
 * Forwards every message delivered to this handler to the activity's refresh method, passing what,
 * obj and arg1 unchanged.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class AffinityRankHandler extends Handler {
    final AffinityRankActivity activity;

    AffinityRankHandler(AffinityRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refresh(msg.what, msg.obj, msg.arg1);
    }
}
