/*
 * Context menu builder for one chat message: it puts the message's id, time and content parsed by
 * the adapter's textParser into an Intent. It then adds one menu item, id 1 in group 0, labelled
 * from a string resource and carrying that Intent.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage2;

class CopyContextMenuListener implements View.OnCreateContextMenuListener {
    final ChatMessageAdapter controller;
    final ChatMessage2 message;

    CopyContextMenuListener(ChatMessageAdapter chatmessageadapter, ChatMessage2 chatmessage2) {
        controller = chatmessageadapter;
        message = chatmessage2;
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
