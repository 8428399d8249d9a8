/*
 * Click handler for one chat message. When sessionManager.a with "5", userInfo.i() and the
 * message's m() returns false, it calls Utils.a with a value that sessionManager builds from code
 * 117, the message, userInfo and appManager.u(), plus ProfileOptions.defaultLabel and a string
 * resource.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ChatMessage2;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

class MessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter controller;
    final ChatMessage2 message;

    MessageClickListener(ChatMessageAdapter chatmessageadapter, ChatMessage2 chatmessage2) {
        controller = chatmessageadapter;
        message = chatmessage2;
    }

    @Override
    public void onClick(View view) {
        if (!controller.sessionManager.a("5", controller.userInfo.i(), message.m()))
            Utils.a(controller.activity, controller.sessionManager.a(117, message.e(), controller.userInfo.h(),
                    (new StringBuilder()).append(controller.appManager.u()).append("").toString()),
                    ProfileOptions.defaultLabel, controller.activity.getString(0x7f0a0321));
    }
}
