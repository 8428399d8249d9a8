/*
 * Runs on GlobalMsgEffectView's worker thread. It turns raw text, a color string and a time string
 * into an EffectMessage and sends it to the owner's handler with what set to 111, which
 * EffectHandler dispatches.
 */
package com.alsania.utils;

import android.graphics.Color;
import android.os.Message;

class MsgPostRunnable implements Runnable {
    final GlobalMsgEffectView owner;
    final String text;
    final String color;
    final String extra;

    MsgPostRunnable(GlobalMsgEffectView owner, String text, String color, String extra) {
        this.owner = owner;
        this.text = text;
        this.color = color;
        this.extra = extra;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 111;
        EffectMessage msgObj = new EffectMessage(owner);
        msgObj.text = text;
        // A malformed color string makes Color.parseColor throw, so nothing is sent in that case.
        msgObj.color = Color.parseColor(color);
        msgObj.time = extra;
        msg.obj = msgObj;
        owner.handler.sendMessage(msg);
    }
}
