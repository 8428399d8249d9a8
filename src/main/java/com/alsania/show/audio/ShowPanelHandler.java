/*
 * Turns each message into the array that handleGiftResponse expects: what, obj and arg1, in that
 * order.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class ShowPanelHandler extends Handler{
    final AudioGiftFragment panel;
    ShowPanelHandler(AudioGiftFragment panel1){
        panel=panel1;
    }
    @Override
    public void handleMessage(Message msg) {
        // Once the fragment clears responseHandler, messages still in the queue are dropped.
        if (panel.responseHandler != null) {
            panel.handleGiftResponse(new Object[] { msg.what, msg.obj, msg.arg1 });
        }
    }
}
