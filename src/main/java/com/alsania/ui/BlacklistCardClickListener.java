/*
 * Opens CardActivity for the blocked user bound to the row, passing that user's id as the "id"
 * extra. The Intent is built on the application context but started from the activity, so the card
 * joins the activity's task.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.model.BlockedUser;

class BlacklistCardClickListener implements View.OnClickListener {
    final BlacklistAdapter adapter;
    final BlockedUser blockedUser;

    BlacklistCardClickListener(BlacklistAdapter adapter, BlockedUser blockedUser) {
        this.adapter = adapter;
        this.blockedUser = blockedUser;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.getApplicationContext(), CardActivity.class);
        int visitorId = blockedUser.getId();
        intent.putExtra("id", visitorId);
        adapter.activity.startActivity(intent);
    }
}
