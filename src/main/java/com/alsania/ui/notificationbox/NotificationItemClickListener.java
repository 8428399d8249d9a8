/*
 * Opens the screen for a tapped row of ChatMenuActivity's conversation list. The row's peer id
 * picks the target. Three fixed ids open discussion notifications, a relation page for the current
 * user, or a user list; the first two also reset their matching counter. Any other id opens
 * ChatActivity for that peer, after its unread count is subtracted from the visitor count. Every
 * tap within bounds then broadcasts the notification action.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.fragment.UserListFragment;
import com.alsania.ui.FindActivity;
import com.alsania.utils.AppConstants;
import com.alsania.utils.UserManager;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMenuActivity activity;

    NotificationItemClickListener(ChatMenuActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int id,
                            long index) {

        // The position parameter is named id here; positions past displayMessages are ignored.
        if (id >= activity.displayMessages.size()) {
            return;
        }
        Intent intent = new Intent();
        int peerId = activity.displayMessages.get(id).getPeerId();
        // These peer ids are compared as fixed values, and each opens a dedicated screen rather
        // than a chat.
        if (peerId == 1000038) {
            activity. messageManager.setAtCount(0);
            intent.setClass(activity, DiscussNotificationActivity.class);
            activity. startActivity(intent);
        }else if(peerId == 1000042){
            activity. messageManager.setFollowCount(0);
            intent.setClass(activity, com.alsania.ui.relation.RelationPraseActivity.class);
            intent.putExtra("id",activity.userManager.getUserId());
            activity. startActivity(intent);
        }
        else if(peerId == 1000048){
            intent.setClass(activity, FindActivity.class);
            intent.putExtra("className", UserListFragment.class.getName());
            intent.putExtra("title","好友动态");
            intent.putExtra("type",2);
            activity. startActivity(intent);
        }
        else {
            intent.setClass(activity, ChatActivity.class);
            Bundle b = new Bundle();
            if (id < activity.displayMessages.size()) {
                // The unread count comes from the adapter's record at the same position and is
                // removed from the visitor count; for example, 7 visitors minus 3 unread leaves 4.
                int count = activity.messageParser.getUnreadCount(UserManager.getInstance(view.getContext()).getUserId(), activity.adapter.getRecord(id).getPeerId());
                activity.messageManager.setVisitorCount(activity.messageManager.getVisitorCount() - count);
                // The peer's details travel as Bundle extras under these keys.
                b.putInt("fuid", peerId);
                b.putString("favatar", activity.displayMessages.get(id).getAvatar());
                b.putInt("relation", activity.displayMessages.get(id).getRelation());
                b.putString("fnickname", activity.displayMessages.get(id).getNickname());
                b.putInt("f_gender", activity.displayMessages.get(id).getGender());
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        }
        // Sent after every tap that passes the bounds check, whichever screen was opened.
        activity.sendBroadcast(new Intent(AppConstants.notificationAction));

    }
}
