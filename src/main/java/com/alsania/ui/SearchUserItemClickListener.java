/*
 * Opens CardActivity for the tapped row of the user search results, passing that user's id as the
 * int extra "id".
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchUserItemClickListener implements AdapterView.OnItemClickListener {

    final SearchUserActivity activity;

    SearchUserItemClickListener(SearchUserActivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Nothing happens if users is null or empty or if the position is past its end; for
        // example, position 5 with 5 users is ignored.
        if (activity.users != null && activity.users.size() > 0 && position < activity.users.size()) {
            int uid = activity.users.get(position).getUserId();
            Intent intent = new Intent();
            intent.putExtra("id", uid);
            intent.setClass(activity, CardActivity.class);
            activity.startActivity(intent);
        }
    }
}
