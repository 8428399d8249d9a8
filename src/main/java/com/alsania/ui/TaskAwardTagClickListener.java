/*
 * Claims the reward at the position stored as the clicked view's Integer tag. A null tag throws
 * when it is unboxed.
 */
package com.alsania.ui;

import android.view.View;

class TaskAwardTagClickListener implements View.OnClickListener {
    final TaskAwardActivity activity;

    TaskAwardTagClickListener(TaskAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        activity.receiveReward(pos);
    }
}
