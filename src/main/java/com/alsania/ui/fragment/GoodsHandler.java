/*
 * Handler that forwards what, obj and arg1 to GoodsListFragment.handleResult, and drops messages
 * once the fragment's onDestroy has set its handler field to null.
 */
package com.alsania.ui.fragment;

import android.os.Handler;
import android.os.Message;

class GoodsHandler extends Handler {
    final GoodsListFragment fragment;
    GoodsHandler(GoodsListFragment fragment){
        this.fragment=fragment;
    }
    public void handleMessage(Message msg) {

        if (fragment.handler == null) {
            return;
        }
        fragment.handleResult(msg.what, msg.obj, msg.arg1);
    }
}
