/*
 * Opens ActivityDiscussActivity for the current activity. Its id goes in as aid, its name as
 * aname, and its ruleUrl as ruleUrl.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.activity.ActivityDiscussActivity;

class ProceedActiDiscussClickListener implements View.OnClickListener {

    final ProceedActiActivity activity;

    ProceedActiDiscussClickListener(ProceedActiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The application context only resolves the target class; the launch itself goes through
        // the activity's startActivity.
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), ActivityDiscussActivity.class);
        intent.putExtra("aid", activity.activityId);
        intent.putExtra("aname", activity.activityName);
        intent.putExtra("ruleUrl", activity.ruleUrl);
        activity.startActivity(intent);
    }
}
