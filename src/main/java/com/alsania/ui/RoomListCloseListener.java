/*
 * Click listener that finishes the RoomListActivity it was constructed with, for any clicked view.
 */
package com.alsania.ui;

import android.view.View;

class RoomListCloseListener implements View.OnClickListener {

    final RoomListActivity activity;

    RoomListCloseListener(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
