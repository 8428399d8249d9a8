/*
 * Builds the long-press context menu for a chat message with three items, ids 0, 1 and 2. Each
 * item carries the same intent with the message's id, time and parsed content, so the selected
 * item knows which message it belongs to.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage2;

class MessageContextMenuListener
  implements View.OnCreateContextMenuListener
{
  final ChatMessageAdapter controller;
  final ChatMessage2 message;

  MessageContextMenuListener(ChatMessageAdapter adapter, ChatMessage2 chatMessage)
  {
    this.controller = adapter;
    this.message = chatMessage;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    // One intent instance is attached to all three items, and only the item id tells the actions
    // apart.
    Intent intent = new Intent();
    intent.putExtra("id", this.message.getId());
    intent.putExtra("time", this.message.getTime());
    // The content is run through the adapter's text parser and stored as a CharSequence extra.
    intent.putExtra("content", (CharSequence) this.controller.textParser.parse(this.message.getContent()));
    menu.add(0, 0, 0, this.controller.activity.getString(2131362543)).setIntent(intent);
    menu.add(0, 1, 0, this.controller.activity.getString(2131362544)).setIntent(intent);
    menu.add(0, 2, 0, this.controller.activity.getString(2131362548)).setIntent(intent);
  }
}
