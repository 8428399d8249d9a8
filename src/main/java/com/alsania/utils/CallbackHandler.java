/*
 * Relays each message posted to this Handler into EntityLoader.onEntitiesLoaded, passing what, obj
 * and arg1, but only while the loader's handler field is still set.
 */
package com.alsania.utils;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final EntityLoader owner;

    CallbackHandler(EntityLoader outer) {
        owner = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.handler != null) {
            try {
                owner.onEntitiesLoaded(Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
