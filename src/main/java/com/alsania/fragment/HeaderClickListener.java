/*
 * Handles taps in the card header. Fans and watch open FriendActivity on tab 1 or 2 for the shown
 * user, visitors open the visitor list, the picture enters the user's room, and the action button
 * is forwarded to the fragment's HeaderListener. Values come from the fragment's userId, userInfo
 * and currentUser.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.FriendActivity;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.VisitorNotificationActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class HeaderClickListener implements View.OnClickListener {
    final CardHeaderViewFragment fragment;

    HeaderClickListener(CardHeaderViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fans_button:
                Intent intent31 = new Intent(fragment.getActivity().getBaseContext(),
                        FriendActivity.class);
                intent31.putExtra("fuid", fragment.userId);
                intent31.putExtra("tab", 1);
                fragment.startActivity(intent31);
                break;
            case R.id.watch_button:
                Intent intent3 = new Intent(fragment.getActivity().getBaseContext(),
                        FriendActivity.class);
                intent3.putExtra("fuid", fragment.userId);
                intent3.putExtra("tab", 2);
                fragment.startActivity(intent3);
                break;

            case R.id.visitor_button:
                Intent intent2 = new Intent();
                intent2.setClass(fragment.getActivity().getBaseContext(),
                        VisitorNotificationActivity.class);
                // The visitor list is keyed by userInfo's uid, not by userId as the friend lists
                // are.
                intent2.putExtra("id", fragment.userInfo.getUid());
                intent2.putExtra("currentType", 1);
                fragment.startActivity(intent2);
                break;

            case R.id.flow_pic_image:
                Intent intent = new Intent(fragment.getActivity(), AudioShowActivity.class);
                intent.putExtra("roomid", fragment.userInfo.getRoomId());
                intent.putExtra("media_url", fragment.userInfo.getMediaUrl());
                // pushorpull is false when the shown userId differs from the current user's id and
                // true when they match; for example, user 42 viewing user 42's card gets true.
                if (fragment.userId != fragment.currentUser.getUserId()) {
                    intent.putExtra("pushorpull", false);
                } else {
                    intent.putExtra("pushorpull", true);
                }
                // The room is entered through RoomEnterHelper with the room id rather than by a
                // direct startActivity.
                new RoomEnterHelper().enterRoom(fragment.getActivity(), intent,
                        fragment.userInfo.getRoomId());
                break;

            case R.id.action_button:
                // The listener is optional; without one the tap does nothing.
                if (fragment.listener != null) {
                    fragment.listener.onActionClick();
                }
                break;
        }

    }
}
