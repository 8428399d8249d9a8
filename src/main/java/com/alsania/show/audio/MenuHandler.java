/*
 * Passes each message to the fragment's handleServiceMessage as what (request code), obj (response
 * map) and arg1, skipping delivery when the fragment's handler field is null.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
    final AudioShowMenuFragment fragment;

    MenuHandler(AudioShowMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.handler != null) {
            this.fragment.handleServiceMessage(new Object[]{Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)});
        }
    }
}
