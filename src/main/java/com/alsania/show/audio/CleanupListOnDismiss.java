/*
 * On any dismissal of the dialog, empties the activity's listHelper, which it reaches through the
 * owning fragment's activity reference.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class CleanupListOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    CleanupListOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.listHelper.clear();
    }
}
