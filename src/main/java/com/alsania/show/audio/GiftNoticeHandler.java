/*
 * Handler bound to the looper of the thread that creates it. It forwards each message as an array
 * of what, obj and arg1 to GiftNoticeFragment.handleResult.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class GiftNoticeHandler extends Handler {
    final GiftNoticeFragment fragment;

    GiftNoticeHandler(GiftNoticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleResult(new Object[]{msg.what, msg.obj, msg.arg1});
    }
}
