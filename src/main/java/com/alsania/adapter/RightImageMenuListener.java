/*
 * Builds the long-press menu for the user's own image message: one delete item, id 1. Its intent
 * carries the message's seq under "id" and its smiley-parsed text under "content".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage3;
import com.alsania.ui.R;

class RightImageMenuListener implements View.OnCreateContextMenuListener {
    final ChatMessageAdapter2 adapter;
    final ChatMessage3 message;

    RightImageMenuListener(ChatMessageAdapter2 adapter2, ChatMessage3 message2) {
        adapter = adapter2;
        message = message2;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intent intent = new Intent();
        intent.putExtra("id", message.getSeq());
        intent.putExtra("content", adapter.formatter.addSmileys(message.getMessage()));
        // Same item id and intent extras as the left-image menu, so a selection is handled the
        // same way.
        menu.add(0, 1, 0, adapter.context.getString(R.string.menu_delete)).setIntent(intent);
    }
}
