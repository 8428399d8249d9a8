package com.alsania.ui.relation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;

/**
 * Opens the profile card of the tapped user. The user's uid is passed as the "id" extra.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final RelationPraseActivity activity;

    ItemClickListener(RelationPraseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
        // Ignores taps when the list is null or empty, or when the position is past its end. This
        // covers a position that no longer matches the list.
        if ((activity.items == null) || (activity.items.size() <= 0) || (paramAnonymousInt >= activity.items.size())) {
            return;
        }
        UserItem localMyUserItem = (UserItem) activity.items.get(paramAnonymousInt);
        Intent localIntent = new Intent(activity, CardActivity.class);
        localIntent.putExtra("id", localMyUserItem.getUid());
        activity.startActivity(localIntent);
    }
}
