/*
 * Routes taps on one notification row to an action chosen by the view id, reading the row's
 * NotificationItem from the view's R.id.tag tag. Avatar and image open CardActivity for the sender
 * or the target user, nick acts by item type, and follow sends a trend action.
 */
package com.alsania.ui.notificationbox;

import com.alsania.ui.R;
import android.content.Intent;
import android.view.View;

import com.alsania.model.NotificationItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GiftActivity;

class DancerPartnerClickListener implements View.OnClickListener {

    final DancerPartnerNotificationActivity activity;

    DancerPartnerClickListener(DancerPartnerNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each clickable view must carry its NotificationItem under R.id.tag; without it item is
        // null and getType throws.
        NotificationItem item = (NotificationItem) view.getTag(R.id.tag);
        int type = item.getType();
        switch (view.getId()) {
            case R.id.avatar: {
                Intent intent = new Intent(activity.getApplicationContext(),
                        CardActivity.class);
                intent.putExtra("id", item.getUserId());
                activity.startActivity(intent);
            }
            break;
            case R.id.image: {
                Intent intent = new Intent(activity.getApplicationContext(),
                        CardActivity.class);
                intent.putExtra("id", item.getTargetUserId());
                activity.startActivity(intent);
            }
            break;
            case R.id.nick: {
                // Type 1 sends trend action 2, types 4 and 5 open GiftActivity with fuid set to
                // the sender, and any other type does nothing.
                if (type == 1) {
                    activity.sendTrendAction(item.getUserId(),
                            item.getTrendId(), 2);
                } else if (type == 4) {
                    Intent intent = new Intent(
                            activity.getApplicationContext(), GiftActivity.class);
                    intent.putExtra("fuid", item.getUserId());
                    activity.startActivity(intent);
                } else if (type == 5) {
                    Intent intent = new Intent(
                            activity.getApplicationContext(), GiftActivity.class);
                    intent.putExtra("fuid", item.getUserId());
                    activity.startActivity(intent);
                }
            }
            break;
            case R.id.follow: {
                // Unlike the nick case, follow sends trend action 1 whatever the item type.
                activity.sendTrendAction(item.getUserId(), item.getTrendId(), 1);
            }
            break;
        }
    }
}
