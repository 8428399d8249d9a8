package com.alsania.utils;

import android.content.DialogInterface;

/**
 * Dismisses the shared Utils.updateDialog and clears the reference so it is not reused.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener() {
    }

    @Override
    public void onClick(DialogInterface i, int w) {
        Utils.updateDialog.dismiss();
        Utils.updateDialog = null;
    }
}
