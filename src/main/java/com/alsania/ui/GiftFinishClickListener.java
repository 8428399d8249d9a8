/*
 * Closes GiftActivity when title_left is clicked; the switch has no other case, so any other view
 * id does nothing.
 */
package com.alsania.ui;

import android.view.View;

class GiftFinishClickListener implements View.OnClickListener {
    final GiftActivity activity;

    GiftFinishClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
        }

    }
}
