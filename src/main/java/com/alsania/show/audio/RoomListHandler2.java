/*
 * Delivers request results to RoomListFragment2.handleResult on the handler's thread, passing
 * what, obj and arg1. Messages are dropped once the fragment has cleared its handler in onDestroy.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class RoomListHandler2 extends Handler {
    final RoomListFragment2 owner;


    RoomListHandler2(RoomListFragment2 fragment) {
        this.owner = fragment;
    }

    public void handleMessage(Message msg) {
        if (owner.handler != null) {

            // An exception from handling is printed rather than thrown out of handleMessage.
            try {
                owner.handleResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
