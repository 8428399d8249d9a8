/*
 * Hides the room list header banner: clears the shared ShowSelfApp.soundEnabled flag, sets the
 * header's layout height to 0 and hides headerImage.
 */
package com.alsania.ui;

import android.view.View;
import android.view.ViewGroup;

class RoomListBannerCloseListener implements View.OnClickListener {

    final RoomListActivity activity;

    RoomListBannerCloseListener(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        ShowSelfApp.soundEnabled = false;
        ViewGroup.LayoutParams localLayoutParams = this.activity.headerView
                .getLayoutParams();
        localLayoutParams.height = 0;
        // 8 is View.GONE, so the image takes no space.
        this.activity.headerImage.setVisibility(8);
    }
}
