/*
 * Forwards each message's what, obj and arg1 as one array to AudienceListFragment.handleResponse,
 * but only while that fragment's requestHandler is non-null. Unlike RoomListHandler2, it does not
 * catch exceptions.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class ShowHandler2 extends Handler {
    final AudienceListFragment owner;

    ShowHandler2(AudienceListFragment owner1) {
        this.owner = owner1;
    }

    public void handleMessage(Message message) {
        if (owner.requestHandler != null) {
            int what = message.what;
            owner.handleResponse(
                    new Object[]{message.what, message.obj, message.arg1});
        }
    }
}
