/*
 * Opens CardActivity for the user in the tapped vote notification row, passing its user id as the
 * id extra.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;

class VoteItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final VoteNotificationActivity activity;

    VoteItemClickListener(VoteNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Null or empty items, or a position at or past the list's end, are ignored so get stays
        // in range; rows must be UserItem for the cast.
        if (activity.items != null && activity.items.size() > 0
                && position < activity.items.size()) {
            UserItem item = (UserItem) activity.items.get(position);
            Intent intent = new Intent();
            intent.setClass(activity, CardActivity.class);
            intent.putExtra("id", item.getUserId());
            activity.startActivity(intent);
        }
    }
}
