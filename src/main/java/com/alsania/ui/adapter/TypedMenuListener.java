/*
 * Builds a chat message context menu whose entries depend on the message type: type 3 gets only
 * copy, and any other type gets clear and then copy.
 */
package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

class TypedMenuListener implements View.OnCreateContextMenuListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    TypedMenuListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One intent with id, time and formatted content is shared by all entries, so the handler
        // tells them apart by item id: 0 for clear, 1 for copy.
        Intent copy = new Intent();
        copy.putExtra("id", item.getId());
        copy.putExtra("time", item.getTime());
        copy.putExtra("content", (CharSequence) adapter.textFormatter.format(item.getContent()));
        // Only type 3 drops the clear entry; with type 4, for example, both entries are added.
        if (item.getType() == 3) {
            menu.add(0, 1, 0, adapter.context.getString(R.string.copy_chat)).setIntent(copy);
        } else {
            menu.add(0, 0, 0, adapter.context.getString(R.string.clear_chat)).setIntent(copy);
            menu.add(0, 1, 0, adapter.context.getString(R.string.copy_chat)).setIntent(copy);
        }
    }
}
