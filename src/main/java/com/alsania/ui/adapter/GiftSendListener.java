/*
 * On click, shows the gift toolbar tip with code 1, passes the message id and time to the
 * adapter's action handler, then reports the id through the callback's onAction, in that order.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

/**
 * 礼物发送监听器
 *
 */
class GiftSendListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    GiftSendListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.showTip(adapter.context.getString(R.string.gift_toolbar), 1);
        adapter.actionHandler.handle(item.getId(), item.getTime());
        adapter.callback.onAction(item.getId());
    }
}
