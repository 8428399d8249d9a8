/*
 * Ignores the click; the dialog's own button handling closes it.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class PutvideoCancelListener implements DialogInterface.OnClickListener {
    final PutvideoActivity activity;

    PutvideoCancelListener(PutvideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
