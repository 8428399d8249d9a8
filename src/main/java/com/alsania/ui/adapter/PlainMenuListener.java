package com.alsania.ui.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

class PlainMenuListener implements View.OnCreateContextMenuListener {

    final AudioShowAdapter adapter;
    final ChatMessage2 item;

    PlainMenuListener(AudioShowAdapter adapter, ChatMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Copy is the only item, but its intent still carries id and time with the formatted
        // content, matching the other menu listeners.
        Intent copy = new Intent();
        copy.putExtra("id", item.getId());
        copy.putExtra("time", item.getTime());
        copy.putExtra("content", (CharSequence) adapter.textFormatter.format(item.getContent()));
        menu.add(0, 1, 0, adapter.context.getString(R.string.copy_chat)).setIntent(copy);
    }
}
