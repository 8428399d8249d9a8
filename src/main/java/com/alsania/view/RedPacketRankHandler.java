/*
 * Passes replies for the rank popup to its handleResponse, packing what, obj and arg1 into an
 * Object array, and skips them while the owner's handler field is null.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class RedPacketRankHandler extends Handler {
    final RedPacketRankView owner;

    RedPacketRankHandler(RedPacketRankView redPacketRankView) {
        owner = redPacketRankView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.handler != null) {
            owner.handleResponse(new Object[]{Integer.valueOf(msg.what),
                    msg.obj, Integer.valueOf(msg.arg1)});
        }
    }
}
