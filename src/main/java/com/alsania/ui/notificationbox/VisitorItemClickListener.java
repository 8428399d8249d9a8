/*
 * Opens CardActivity for the tapped visitor, passing the FriendInfo uid as the id extra.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.domain.FriendInfo;
import com.alsania.ui.CardActivity;

class VisitorItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final VisitorNotificationActivity activity;

    VisitorItemClickListener(VisitorNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Null or empty friendList, or a position at or past its end, is ignored, keeping get in
        // range; this typed list needs no cast.
        if (activity.friendList != null && activity.friendList.size() > 0
                && position < activity.friendList.size()) {
            FriendInfo item = activity.friendList.get(position);
            Intent intent = new Intent();
            intent.setClass(activity, CardActivity.class);
            intent.putExtra("id", item.getUid());
            activity.startActivity(intent);
        }
    }
}
