/*
 * On any dismissal of the dialog, calls the activity's showBottomViews, reached through the
 * fragment it was built with.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class HidePanelOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    HidePanelOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.showBottomViews();
    }
}
