/*
 * Forwards each message to CategoryFragment.handleResponse as request id, reply object and arg1,
 * but only while the fragment's handler field is still set; onDestroy clears that field.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 把请求结果交给CategoryFragment处理
 */
class CategoryHandler extends Handler {
    final CategoryFragment owner;

    CategoryHandler(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(owner.handler != null) {
            owner.handleResponse(msg.what, msg.obj, msg.arg1);
        }
    }
}
