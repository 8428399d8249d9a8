/*
 * Forwards each Message from a queued request to CloseToMeFragment.handleResult as an array of
 * what (the request code), obj (the result map) and arg1.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

/*
	靠近我，靠近的人列表
 */
class CloseToMeHandler extends Handler {
    final CloseToMeFragment owner;

    CloseToMeHandler(CloseToMeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.handleResult(new Object[]{Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)});
    }
}
