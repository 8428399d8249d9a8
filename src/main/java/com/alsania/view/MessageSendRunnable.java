/*
 * Runnable that posts a chat message to CustomShowMessageView's handler as a what 6 message.
 */
package com.alsania.view;

import android.os.Message;

import com.alsania.model.ChatMessage4;

class MessageSendRunnable implements Runnable {

    final CustomShowMessageView messageView;
    final ChatMessage4 chatMessage;

    MessageSendRunnable(CustomShowMessageView customshowmessageview, ChatMessage4 chatmessage4) {
        messageView = customshowmessageview;
        chatMessage = chatmessage4;
    }

    @Override
    public void run() {
        Message message = Message.obtain();
        // The handler receives a new ChatMessage4, filled through copyFrom from the held one,
        // rather than the held object itself.
        ChatMessage4 chatmessage4 = new ChatMessage4();
        chatmessage4.copyFrom(chatMessage);
        message.what = 6;
        message.obj = chatmessage4;
        messageView.messageHandler.sendMessage(message);
    }
}
