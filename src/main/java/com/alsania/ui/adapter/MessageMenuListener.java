package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

/**
 * 完整菜单监听器
 *
 */
class MessageMenuListener implements View.OnCreateContextMenuListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    MessageMenuListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One intent with id, time and formatted content is attached to all three items, so
        // whichever item is picked carries the same message data.
        Intent copy = new Intent();
        copy.putExtra("id", item.getId());
        copy.putExtra("time", item.getTime());
        copy.putExtra("content", (CharSequence) adapter.textFormatter.format(item.getContent()));
        // Item ids are fixed: 0 clear, 1 copy, 2 delete. The shorter menus reuse id 1 for copy.
        menu.add(0, 0, 0, adapter.context.getString(R.string.clear_chat)).setIntent(copy);
        menu.add(0, 1, 0, adapter.context.getString(R.string.copy_chat)).setIntent(copy);
        menu.add(0, 2, 0, adapter.context.getString(R.string.delete_chat)).setIntent(copy);
    }
}
