/*
 * Delivers request results to RankTabFragment.handleResult as what, obj and arg1, but only while
 * the fragment's handler field is non-null.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class RankTabHandler extends Handler {
    final RankTabFragment owner;

    RankTabHandler(RankTabFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.handler != null) {
            int requestCode = msg.what;
            this.owner.handleResult(new Object[]{Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)});
        }
    }
}
