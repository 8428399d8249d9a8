/*
 * Builds a copy-only context menu for a chat message, attaching an intent with the message id,
 * time and formatted content for whatever handles item id 1.
 */
package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

/**
 * 简短菜单监听器
 *
 */
class ShortMenuListener implements View.OnCreateContextMenuListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    ShortMenuListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intent copy = new Intent();
        copy.putExtra("id", item.getId());
        copy.putExtra("time", item.getTime());
        copy.putExtra("content", (CharSequence) adapter.textFormatter.format(item.getContent()));
        // Group 0 and order 0 with item id 1 match the copy entry added by the other menu
        // listeners.
        menu.add(0, 1, 0, adapter.context.getString(R.string.copy_chat)).setIntent(copy);
    }
}
