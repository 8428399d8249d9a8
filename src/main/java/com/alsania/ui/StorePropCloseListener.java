/*
 * Closes the prop detail activity whenever the view it is attached to is clicked.
 */
package com.alsania.ui;

import android.view.View;

class StorePropCloseListener implements View.OnClickListener {
    final StorePropDetialActivity activity;

    StorePropCloseListener(StorePropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
