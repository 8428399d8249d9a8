/*
 * Dialog listener that finishes its activity only when the activity's simple class name is
 * PhotoScrollActivity. For any other activity, a click does nothing.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        //如果是待查看相册的页面，则执行finish
        if (this.activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
            this.activity.finish();
        }
    }
}
