/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.alsania.utils;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
