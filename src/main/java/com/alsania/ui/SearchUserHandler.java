/*
 * Forwards each message's what, obj and arg1 to the activity's refresh unless the activity's
 * handler field is null.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class SearchUserHandler extends Handler {

    final SearchUserActivity activity;

    SearchUserHandler(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.handler != null)
            this.activity.refresh(msg.what, msg.obj, msg.arg1);
    }
}
