/*
 * Opens GiftActivity from the adapter's activity when a gift message is clicked, passing the
 * sender's uid under "fuid" and a "status" of 1.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.ChatMessage2;
import com.alsania.ui.GiftActivity;

class GiftClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter controller;
  final ChatMessage2 message;

  GiftClickListener(ChatMessageAdapter adapter, ChatMessage2 chatMessage)
  {
    this.controller = adapter;
    this.message = chatMessage;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.controller.activity, GiftActivity.class);
    intent.putExtra("fuid", this.message.getFromUid());
    // This status extra is the only difference from GiftDetailClickListener, which starts the same
    // screen without it.
    intent.putExtra("status", 1);
    this.controller.activity.startActivity(intent);
  }
}
