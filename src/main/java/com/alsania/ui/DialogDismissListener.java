/*
 * Dismisses the dialog passed at construction on each click of the view it is attached to, with no
 * other effect on the registration screen.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;
    final Dialog dialog;

    DialogDismissListener(NicknameAfterRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
