/*
 * Builds the long-press menu for another user's message content: copy with id 0 and delete with id
 * 1. Both items share one intent with the seq under "id" and the smiley-parsed text under
 * "content".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage3;
import com.alsania.ui.R;

class TextMessageMenuListener implements View.OnCreateContextMenuListener {
    final ChatMessageAdapter2 adapter;
    final ChatMessage3 message;

    TextMessageMenuListener(ChatMessageAdapter2 adapter2, ChatMessage3 message2) {
        adapter = adapter2;
        message = message2;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intent intent = new Intent();
        intent.putExtra("id", message.getSeq());
        intent.putExtra("content", adapter.formatter.addSmileys(message.getMessage()));
        // Same ids as the first two items in RightTextMenuListener.
        menu.add(0, 0, 0, adapter.context.getString(R.string.menu_copy)).setIntent(intent);
        menu.add(0, 1, 0, adapter.context.getString(R.string.menu_delete)).setIntent(intent);
    }
}
