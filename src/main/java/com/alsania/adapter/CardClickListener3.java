/*
 * Opens a contact's card screen or a chat with that contact when the avatar or chat button in a
 * card row is tapped. One instance serves every row of a CardListAdapter3, so it learns which
 * contact was tapped from the R.id.tag_item tag that getView puts on both views, and it starts
 * activities through the adapter's context.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ContactItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.notificationbox.ChatActivity;

class CardClickListener3 implements View.OnClickListener{
    final CardListAdapter3 adapter;

  CardClickListener3(CardListAdapter3 cardListAdapter3) {
        this.adapter = cardListAdapter3;
    }

    @Override
    public void onClick(View v) {
        // The tag is read for every click, so any view wired to this listener needs the tag set
        // first.
        ContactItem item= (ContactItem) v.getTag(R.id.tag_item);
        // Views with any id other than the avatar or the chat button are ignored.
        switch(v.getId()){
            case R.id.imageview_avatar:{
                //点击头像
                Intent intent= new Intent(adapter.context, CardActivity.class);
                intent.putExtra("id",item.getUid());
                adapter.context.startActivity(intent);
                break;
            }
            case R.id.button_chat2:{
                //点击私聊
                Intent chat= new Intent(adapter.context, ChatActivity.class);
                chat.putExtra("fuid", item.getUid());
                chat.putExtra("favatar", item.getAvatarUrl());
                chat.putExtra("fnickname", item.getNickname());
                chat.putExtra("f_gender", item.getGender());
                // The chat screen also gets the localized hello string under autosend, next to the
                // contact's id, avatar, nickname and gender.
                chat.putExtra("autosend", adapter.context.getString(R.string.hello));
                adapter.context.startActivity(chat);
                break;
            }
        }
    }
}
