/*
 * Click handler that finishes the VIPActivity it was built with.
 */
package com.alsania.ui;

import android.view.View;

class VipCloseListener implements View.OnClickListener {

    final VIPActivity activity;

    VipCloseListener(VIPActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
