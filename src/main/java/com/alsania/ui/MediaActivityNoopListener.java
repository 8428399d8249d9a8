/*
 * Dialog button listener with an empty body, so clicking the button runs no app code.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class MediaActivityNoopListener implements DialogInterface.OnClickListener {
    final MediaActivity activity;
    MediaActivityNoopListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
