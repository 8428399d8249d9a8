/*
 * Ends a share on GloryDialogActivity: hides the progress dialog, toasts the given message, and
 * reports the code to shareCallBack with the fixed arguments 0 and 1.
 */
package com.alsania.ui;

import com.alsania.utils.Utils;

class ShareCompleteRunnable implements Runnable {
    final GloryDialogActivity activity;
    final String message;
    final Integer code;

    ShareCompleteRunnable(GloryDialogActivity activity, String message, Integer code) {
        this.activity = activity;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        Utils.dismissProgress(activity);
        Utils.showToastText(
                activity.getApplicationContext(),
                message);
        activity.shareCallBack(code, activity,0,1);
    }
}
