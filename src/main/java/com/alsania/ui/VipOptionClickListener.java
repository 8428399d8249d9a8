/*
 * Click handler that reports a fixed option text and index, captured when the view was set up, to
 * the activity's onVipItemClick.
 */
package com.alsania.ui;

import android.view.View;

class VipOptionClickListener implements View.OnClickListener {

    final VIPActivity activity;

    final String text;

    final int index;

    VipOptionClickListener(VIPActivity activity, String text, int index) {

        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.onVipItemClick(text, index);
    }
}
