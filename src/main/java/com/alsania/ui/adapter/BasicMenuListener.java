/*
 * Builds the long-press menu for one chat message with a single copy entry, whose intent carries
 * the message id, time and formatted content to the menu handler.
 */
package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

class BasicMenuListener implements View.OnCreateContextMenuListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    BasicMenuListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intent copy = new Intent();
        copy.putExtra("id", item.getId());
        copy.putExtra("time", item.getTime());
        copy.putExtra("content", (CharSequence) adapter.textFormatter.format(item.getContent()));
        // Item id 1 marks the copy entry, the same id the other menu listeners give their copy
        // entries.
        menu.add(0, 1, 0, adapter.context.getString(R.string.copy_chat)).setIntent(copy);
    }
}
