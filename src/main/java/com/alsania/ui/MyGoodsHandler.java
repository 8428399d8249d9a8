package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards each message's what, obj and arg1 to MyGoodsBox.refresh, but only while box.handler is
 * still non-null.
 */
class MyGoodsHandler extends Handler {
    final MyGoodsBox box;

    MyGoodsHandler(MyGoodsBox box) {
        this.box = box;
    }

    @Override
    public void handleMessage(Message msg) {
        if (box.handler != null) {
            box.refresh(msg.what, msg.obj, msg.arg1);
        }
    }
}
