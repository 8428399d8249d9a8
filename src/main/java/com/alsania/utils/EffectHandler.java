/*
 * Receiving end of the effect pipeline. Messages tagged 111, sent by MsgPostRunnable from the
 * worker thread, carry an EffectMessage that is handed to the owner. The handler runs on the
 * looper of the thread that constructed the owner.
 */
package com.alsania.utils;

import android.os.Handler;
import android.os.Message;

class EffectHandler extends Handler {
    final GlobalMsgEffectView owner;

    EffectHandler(GlobalMsgEffectView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                EffectMessage msgObj = (EffectMessage) msg.obj;
                owner.onMessageReady(msgObj);
                break;
            default:
                break;
        }
    }

}
