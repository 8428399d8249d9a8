package com.alsania.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Calls pickPhotoFromGallery, then dismisses the dialog given at construction, so the gallery
 * request is made before the choice dialog closes.
 */
class NicknameConfirmListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;
    final Dialog dialog;

    NicknameConfirmListener(NicknameAfterRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pickPhotoFromGallery();
        dialog.dismiss();
    }
}
