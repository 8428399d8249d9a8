/*
 * Handler that passes each message's what, obj and arg1 to the gift pack activity's refresh, but
 * only while its pack adapter is set.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.Message;

class GiftPackHandler extends Handler {
    final GiftPackActivity activity;

    GiftPackHandler(GiftPackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.packAdapter != null) {
            int sequenceNum = msg.what;
            activity.refresh(msg.what, msg.obj, msg.arg1);
        }
    }
}
