/*
 * Click handler for a shown chat message. It opens the user card of the other party in the
 * message, always with the message's avatar.
 */
package com.alsania.view;

import android.text.TextUtils;
import android.view.View;

import com.alsania.model.ChatMessage4;

class MessageClickListener implements View.OnClickListener {

    final CustomShowMessageView messageView;
    final ChatMessage4 message;

    MessageClickListener(CustomShowMessageView customshowmessageview, ChatMessage4 chatmessage4) {
        messageView = customshowmessageview;
        message = chatmessage4;
    }

    @Override
    public void onClick(View view) {
		String nickName = message.fromNickname;
        int targetId = message.toUserId;
        // Example with logged-in user 7: a message from 12 opens user 12 with fromNickname. A
        // message from 7 to 30, or one whose sender id is 0, opens toUserId with toNickname,
        // falling back to fromNickname when that is empty.
        if(messageView.activity.resultInfo.getUserId()!=message.fromUserId&&message.fromUserId!=0){
        	targetId = message.fromUserId;
        }else{
        	targetId = message.toUserId;
        	nickName = message.toNickname;
        	if(TextUtils.isEmpty(nickName)){
        		nickName = message.fromNickname;
        	}
        }
        messageView.activity.openUserCard(message.avatar, nickName, targetId);
    }
}
