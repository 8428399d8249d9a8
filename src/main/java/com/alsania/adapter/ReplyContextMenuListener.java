/*
 * Context menu builder for a reply message: it puts the message's a(), l() and content parsed by
 * the adapter's textParser under "id", "time" and "content" in an Intent. It then adds one item,
 * id 1 in group 0, that carries it.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage2;

class ReplyContextMenuListener implements View.OnCreateContextMenuListener {
    final ChatMessageAdapter controller;
    final ChatMessage2 message;

    ReplyContextMenuListener(ChatMessageAdapter chatmessageadapter, ChatMessage2 reply) {
        controller = chatmessageadapter;
        message = reply;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        Intent intent = new Intent();
        intent.putExtra("id", message.a());
        intent.putExtra("time", message.l());
        intent.putExtra("content", controller.textParser.a(message.i()));
        contextmenu.add(0, 1, 0, controller.activity.getString(0x7f0a02f0)).setIntent(intent);
    }
}
