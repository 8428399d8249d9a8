package com.alsania.ui;

import android.view.View;

/**
 * Finishes MyPropDetialActivity on each click of the attached view, with no other state change.
 */
class MyPropCloseListener implements View.OnClickListener {
    final MyPropDetialActivity activity;

    MyPropCloseListener(MyPropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
