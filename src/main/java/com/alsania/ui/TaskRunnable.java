/*
 * When run, tells the activity's refresh view to refresh.
 */
package com.alsania.ui;

class TaskRunnable implements Runnable {
    final TaskActivity activity;

    TaskRunnable(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.refresh();
    }
}
