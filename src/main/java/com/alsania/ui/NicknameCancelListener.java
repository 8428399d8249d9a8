package com.alsania.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Calls takePhoto on the registration screen, then dismisses the dialog given at construction, so
 * the dialog is still open while takePhoto runs.
 */
class NicknameCancelListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;
    final Dialog dialog;

    NicknameCancelListener(NicknameAfterRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.takePhoto();
        dialog.dismiss();
    }
}
