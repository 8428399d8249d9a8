/*
 * Forwards every message to UserListFragment.onDataLoaded with its what, obj and arg1, but only
 * while the fragment's handler field is non-null; otherwise the message is dropped.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class UserListHandler extends Handler {
    final UserListFragment fragment;
    UserListHandler(UserListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        if (fragment.handler != null) {
            switch (msg.what) {
                default:
                    fragment.onDataLoaded(msg.what, msg.obj, msg.arg1);
            }
        }
    }
}
