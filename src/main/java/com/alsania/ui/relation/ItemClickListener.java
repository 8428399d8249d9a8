/*
 * Opens a user's card screen when a row in the relation list is tapped. It reads the activity's
 * items list and passes the selected user's uid on to CardActivity.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final RelationPraseActivity activity;

    ItemClickListener(RelationPraseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is ignored when the list is null or empty, or when the position is at or past
        // its size. For example, a position of 3 with only 3 items returns here.
        if ((activity.items == null) || (activity.items.size() <= 0) || (position >= activity.items.size())) {
            return;
        }
        UserItem item = (UserItem) activity.items.get(position);
        Intent intent = new Intent(activity, CardActivity.class);
        // CardActivity receives the user's uid under the "id" key.
        intent.putExtra("id", item.getUid());
        activity.startActivity(intent);
    }
}
