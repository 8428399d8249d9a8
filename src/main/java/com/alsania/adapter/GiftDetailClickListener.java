/*
 * Opens GiftActivity from the adapter's activity on click, passing the message sender's uid under
 * "fuid".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.ChatMessage2;
import com.alsania.ui.GiftActivity;

class GiftDetailClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter controller;
  final ChatMessage2 message;

  GiftDetailClickListener(ChatMessageAdapter adapter, ChatMessage2 chatMessage)
  {
    this.controller = adapter;
    this.message = chatMessage;
  }

  @Override
  public void onClick(View view)
  {
    // Unlike GiftClickListener, no "status" extra is put on this intent.
    Intent intent = new Intent(this.controller.activity, GiftActivity.class);
    intent.putExtra("fuid", this.message.getFromUid());
    this.controller.activity.startActivity(intent);
  }
}
