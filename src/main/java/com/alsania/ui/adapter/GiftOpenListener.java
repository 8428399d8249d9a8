/*
 * Opens the gift screen for a chat message's fuid with a status extra of 1; GiftPageListener does
 * the same without that status extra.
 */
package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.ChatMessage2;
import com.alsania.ui.GiftActivity;

/**
 * 礼物打开页面监听器
 *
 */
class GiftOpenListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    GiftOpenListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent giftintent = new Intent(adapter.context, GiftActivity.class);
        giftintent.putExtra("fuid", item.getFuid());
        giftintent.putExtra("status", 1);
        adapter.context.startActivity(giftintent);
    }
}
