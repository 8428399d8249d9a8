/*
 * Unpacks each message into what, obj and arg1 and forwards them as an array to
 * RedPacketPopup.handleRedPacketMessage, but only while the owner's handler field is non-null.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class RedPacketHandler2 extends Handler {
    final RedPacketPopup owner;

    RedPacketHandler2(RedPacketPopup popup) {
        this.owner = popup;
    }

    public void handleMessage(Message message) {
        if (this.owner.handler != null) {
            Object[] params = new Object[3];
            params[0] = message.what;
            params[1] = message.obj;
            params[2] = message.arg1;
            this.owner.handleRedPacketMessage(params);
        }
    }
}
