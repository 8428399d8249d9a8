/*
 * Sends clicks from the discussion screen to its ActivityDiscussActivity: three view ids call the
 * activity's first, second and third action methods and a fourth closes the activity. Clicks from
 * any other view do nothing.
 */
package com.alsania.ui.activity;

import android.view.View;

import com.alsania.ui.R;

class DiscussClickListener implements View.OnClickListener {
    final ActivityDiscussActivity activity;

    DiscussClickListener(ActivityDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discuss_click_listener_item_7f:
                activity.onFirstActionClick();
                break;

            case R.id.discuss_click_listener_item_83:
                activity.onSecondActionClick();
                break;

            case R.id.discuss_click_listener_item_85:
                activity.onThirdActionClick();
                break;

            case R.id.discuss_click_listener_item:
                activity.finish();
                break;
        }
    }
}
