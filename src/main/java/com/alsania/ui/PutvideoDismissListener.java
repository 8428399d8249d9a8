/*
 * Empty click handler: this dialog button changes no state and leaves closing to the dialog
 * itself.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class PutvideoDismissListener implements DialogInterface.OnClickListener {
    final PutvideoActivity activity;

    PutvideoDismissListener(PutvideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
