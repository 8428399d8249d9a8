/*
 * Handles a click on a message's action: it reads the action type and id from the message and
 * passes the id to the adapter's activity, as a request for type 1 or a message for type 2.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ChatMessage2;

class ActionClickListener
  implements View.OnClickListener
{
  final ChatMessageAdapter controller;
  final ChatMessage2 message;

  ActionClickListener(ChatMessageAdapter adapter, ChatMessage2 chatMessage)
  {
    this.controller = adapter;
    this.message = chatMessage;
  }

  @Override
  public void onClick(View view)
  {
    int actionId = (int)this.message.getActionId();
    int actionType = (int)this.message.getActionType();
    if (actionType == 1)
    {
      this.controller.activity.handleRequest(actionId);
      return;
    }
    // Any action type other than 1 or 2 falls through, and the click does nothing.
    if (actionType == 2)
    {
      this.controller.activity.handleMessage(actionId);
      return;
    }
  }
}
