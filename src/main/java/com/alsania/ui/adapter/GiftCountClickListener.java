/*
 * Forwards a click to the adapter callback with the message's count, choosing the callback method
 * from the message's count type.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.model.ChatMessage2;

class GiftCountClickListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    GiftCountClickListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int count = (int) item.getCount();
        int type = (int) item.getCountType();
        // Both values are cast to int first; type 1 calls onAlternateAction, type 2 calls
        // onAction, and any other type ignores the click.
        switch (type) {
            case 1:
                adapter.callback.onAlternateAction(count);
                break;
            case 2:
                adapter.callback.onAction(count);
                break;
        }
    }
}
