/*
 * Opens ChatActivity for one chat member when the row's chat icon is clicked. The listener passes
 * that member's uid, avatar, nickname and gender as intent extras and starts the activity from the
 * adapter's context.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.UserItem;
import com.alsania.ui.notificationbox.ChatActivity;

class ChatOpenClickListener implements View.OnClickListener {
    final ChatMemberAdapter owner;
    final UserItem member;

    ChatOpenClickListener(ChatMemberAdapter owner, UserItem otherUser) {
        this.owner = owner;
        this.member = otherUser;
    }

    @Override
    public void onClick(View view) {

        // The extras use the keys fuid, favatar, fnickname and f_gender, read from the UserItem
        // that was captured when the row was bound.
        Intent intent = new Intent(owner.context, ChatActivity.class);
        intent.putExtra("fuid", member.getUid());
        intent.putExtra("favatar", member.getAvatar());
        intent.putExtra("fnickname", member.getNickname());
        intent.putExtra("f_gender", member.getGender());
        owner.context.startActivity(intent);
    }
}
