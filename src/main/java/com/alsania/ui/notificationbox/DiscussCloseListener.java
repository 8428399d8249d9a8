package com.alsania.ui.notificationbox;

import com.alsania.ui.R;
import android.view.View;

class DiscussCloseListener implements View.OnClickListener {

    final DiscussNotificationActivity activity;

    DiscussCloseListener(DiscussNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the view with id R.id.left_btn finishes the activity; other ids are ignored.
        switch (view.getId()) {
            case R.id.left_btn:
                activity.finish();
                break;
        }
    }
}
