/*
 * Dialog button listener that builds an Intent for its URL through IntentBuilder and starts it,
 * then dismisses the dialog.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class IntentDialogListener implements DialogInterface.OnClickListener {
    private final String url;
    private final Context context;

    IntentDialogListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // A failure while building or starting the intent is only printed, and the dialog is
        // dismissed either way.
        try {
            Intent intent = IntentBuilder.buildIntent(this.url, this.context);
            this.context.startActivity(intent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        dialog.dismiss();
    }


}
