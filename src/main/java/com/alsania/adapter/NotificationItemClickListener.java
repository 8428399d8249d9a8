/*
 * Dispatches clicks from the avatar and buttons of a NotificationListAdapter row, reading the
 * row's UserItem from the view's tag_userItem tag and doing nothing when that tag is missing.
 * Avatar clicks open the user's card. Depending on the button and the adapter's listType, the
 * chat, message and audio buttons open a chat, change the relation through the hosting
 * VisitorNotificationActivity, or enter the user's audio room.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.ui.notificationbox.VisitorNotificationActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class NotificationItemClickListener implements View.OnClickListener {

    final NotificationListAdapter adapter;

    NotificationItemClickListener(NotificationListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        UserItem item = (UserItem) v.getTag(R.id.tag_userItem);
        // The row position comes from the chat button's own tag and defaults to 0 for views that
        // do not carry it.
        int postion = v.getTag(R.id.chat_button) == null ? 0 : (int) v.getTag(R.id.chat_button);
        if (item == null) return;
        switch (v.getId()) {
            case R.id.avatar:
                intent = new Intent(adapter.activity, CardActivity.class);
                intent.putExtra("id", item.getUid());
                adapter.activity.startActivity(intent);
                break;
            case R.id.chat_button:
                // In list type 2 the chat button does not open a chat; it asks the activity to
                // change the relation, passing type 1 when the current relation is 0 or 1 and type
                // 2 otherwise, so relation 3 gives type 2.
                if (adapter.listType == 2) {
                    int type = 2;
                    if (item.getRelation() == 0 || item.getRelation() == 1) {
                        type = 1;
                    }
                    if (adapter.activity instanceof VisitorNotificationActivity) {
                        ((VisitorNotificationActivity) adapter.activity).changeRelation(type, item.getUid(), postion);
                    }
                } else {
                    intent = new Intent(adapter.activity, ChatActivity.class);
                    intent.putExtra("fuid", item.getUid());
                    intent.putExtra("favatar", item.getAvatar());
                    intent.putExtra("fnickname", item.getNickname());
                    intent.putExtra("f_gender", item.getGender());
                    adapter.activity.startActivity(intent);
                }
                break;
            // The message button passes its data as a Bundle and, unlike the chat path, adds the
            // current relation and skip_type 1.
            case R.id.message_button:
                intent = new Intent();
                intent.setClass(adapter.activity, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", item.getUid());
                bundle.putString("favatar", item.getAvatar());
                bundle.putInt("relation", item.getRelation());
                bundle.putString("fnickname", item.getNickname());
                bundle.putInt("f_gender", item.getGender());
                bundle.putInt("skip_type", 1);
                intent.putExtras(bundle);
                adapter.activity.startActivity(intent);
                break;
            case R.id.audio_button:
                intent = new Intent(adapter.activity, AudioShowActivity.class);
                intent.putExtra("roomid", item.getRoomId());
                intent.putExtra("media_url", item.getMediaUrl());
                // Entering the room is handed to RoomEnterHelper with the prepared intent rather
                // than started directly.
                RoomEnterHelper room = new RoomEnterHelper();
                room.enterRoomFromIntent(adapter.activity, intent);
                break;
            default:
                break;
        }
    }
}
