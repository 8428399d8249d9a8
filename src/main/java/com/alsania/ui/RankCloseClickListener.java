/*
 * Click listener that closes the RankActivity it was built with, whatever view was tapped.
 */
package com.alsania.ui;

import android.view.View;

class RankCloseClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankCloseClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
