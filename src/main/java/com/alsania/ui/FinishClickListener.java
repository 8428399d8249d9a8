/*
 * Closes FriendActivity when the clicked view is title_left; clicks from any other view id are
 * ignored.
 */
package com.alsania.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FriendActivity activity;

    FinishClickListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
        }

    }
}
