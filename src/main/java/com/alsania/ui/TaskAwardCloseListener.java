/*
 * Closes the task award activity whenever the view it is attached to is clicked.
 */
package com.alsania.ui;

import android.view.View;

class TaskAwardCloseListener implements View.OnClickListener {
    final TaskAwardActivity activity;

    TaskAwardCloseListener(TaskAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
