/*
 * Context menu builder for one chat message. It attaches the same Intent, holding id, time and
 * parsed content, to every item it adds. Messages whose j() is 3 get only item 1, and all others
 * get items 0 and 1, each labelled from a string resource.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage2;

class MessageContextMenuListener2 implements View.OnCreateContextMenuListener {
    final ChatMessageAdapter controller;
    final ChatMessage2 message;

    MessageContextMenuListener2(ChatMessageAdapter chatmessageadapter, ChatMessage2 chatmessage2) {
        controller = chatmessageadapter;
        message = chatmessage2;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        Intent intent = new Intent();
        intent.putExtra("id", message.a());
        intent.putExtra("time", message.l());
        intent.putExtra("content", controller.textParser.a(message.i()));
        // Both items share one Intent object, so only the item id tells them apart.
        if (message.j() == 3) {
            contextmenu.add(0, 1, 0, controller.activity.getString(0x7f0a02f0)).setIntent(intent);
        } else {
            contextmenu.add(0, 0, 0, controller.activity.getString(0x7f0a02ef)).setIntent(intent);
            contextmenu.add(0, 1, 0, controller.activity.getString(0x7f0a02f0)).setIntent(intent);
        }
    }
}
