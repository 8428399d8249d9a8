/*
 * Dialog button listener that finishes the loading activity, whichever button it is attached to.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class LoadingExitClickListener implements DialogInterface.OnClickListener {
    final LoadingActivity activity;
    LoadingExitClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
