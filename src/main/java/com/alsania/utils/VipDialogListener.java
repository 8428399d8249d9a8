/*
 * Dialog button listener that always opens VIPActivity, and also finishes the current activity
 * when its simple class name is PhotoScrollActivity.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.VIPActivity;

final class VipDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    VipDialogListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The VIP screen is started before any finish, so it is launched from an activity that is
        // still running.
        activity.startActivity(new Intent(this.activity, VIPActivity.class));
        //如果是待查看相册的页面，则执行finish
        if (this.activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
            this.activity.finish();
        }
    }
}
