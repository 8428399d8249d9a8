/*
 * Replies to a gift message on click: it shows a progress indicator, sends the message id and time
 * through the adapter's chat sender, then passes the id to the activity's handleMessage.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ChatMessage2;

class GiftReplyClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter controller;
  final ChatMessage2 message;

  GiftReplyClickListener(ChatMessageAdapter adapter, ChatMessage2 chatMessage)
  {
    this.controller = adapter;
    this.message = chatMessage;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.activity.showProgress(this.controller.activity.getString(2131362117), 1, false);
    // The send call is made before handleMessage is invoked.
    this.controller.chatSender.send(this.message.getId(), this.message.getTime());
    this.controller.activity.handleMessage(this.message.getId());
  }
}
