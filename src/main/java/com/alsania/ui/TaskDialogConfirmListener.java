/*
 * On confirm, dismisses the dialog, registers the activity again as the refresh view's callback
 * and triggers a refresh. It then broadcasts the store-refresh intent so other receivers can
 * update.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class TaskDialogConfirmListener implements View.OnClickListener {
    final TaskActivity activity;
    final Dialog dialog;

    TaskDialogConfirmListener(TaskActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.refreshView.setCallback(activity);
        activity.refreshView.refresh();
        Intent intent = new Intent("com.alsania.refresh.stor");
        activity.context.sendBroadcast(intent);
    }
}
