/*
 * Click listener that finishes the RedPersonActivity passed in, ignoring which view was clicked.
 */
package com.alsania.ui;

import android.view.View;

class RedPersonCloseListener implements View.OnClickListener {
    final RedPersonActivity activity;

    RedPersonCloseListener(RedPersonActivity redPersonActivity) {
        this.activity = redPersonActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
