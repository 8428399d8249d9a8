/*
 * Click listener that cancels the dialog it was built with. Dialog.cancel also fires that dialog's
 * cancel listener if one is set.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.view.View;

class ProfileDialogCancelClickListener implements View.OnClickListener {

    final ProfileActivity activity;
    final Dialog dialog;

    ProfileDialogCancelClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
