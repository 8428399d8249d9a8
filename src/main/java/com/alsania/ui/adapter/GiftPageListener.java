/*
 * Opens the gift screen for a chat message's fuid, started from the adapter's context, with no
 * status extra, which is the only difference from GiftOpenListener.
 */
package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.ChatMessage2;
import com.alsania.ui.GiftActivity;

/**
 * 礼物页面监听器
 *
 */
class GiftPageListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    GiftPageListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent giftintent = new Intent(adapter.context, GiftActivity.class);
        giftintent.putExtra("fuid", item.getFuid());
        adapter.context.startActivity(giftintent);
    }
}
