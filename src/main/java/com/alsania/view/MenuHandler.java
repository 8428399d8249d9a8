/*
 * Passes each message to AudioShowMenu.handleResponse as what, obj and arg1, which handleResponse
 * reads as request type and reply map.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
    final AudioShowMenu menu;

    MenuHandler(AudioShowMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        if (menu.handler != null) {
            menu.handleResponse(msg.what, msg.obj, msg.arg1);
        }
    }
}
