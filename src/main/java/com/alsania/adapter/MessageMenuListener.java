/*
 * Builds a reduced context menu for a chat message with a single item. Its id 1, its title
 * resource and its id, time and parsed-content extras all match item 1 of
 * MessageContextMenuListener.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;

import com.alsania.model.ChatMessage2;

class MessageMenuListener
  implements View.OnCreateContextMenuListener
{
  final ChatMessageAdapter controller;
  final ChatMessage2 message;

  MessageMenuListener(ChatMessageAdapter adapter, ChatMessage2 chatMessage)
  {
    this.controller = adapter;
    this.message = chatMessage;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    Intent intent = new Intent();
    intent.putExtra("id", this.message.getId());
    intent.putExtra("time", this.message.getTime());
    intent.putExtra("content", (CharSequence) this.controller.textParser.parse(this.message.getContent()));
    // Only item 1 of the full menu is offered here. Items 0 and 2 are left out.
    menu.add(0, 1, 0, this.controller.activity.getString(2131362544)).setIntent(intent);
  }
}
