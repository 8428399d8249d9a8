/*
 * Dismissing the dialog calls showBottomViews on the activity reached through the owning fragment,
 * restoring the bottom views.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class HideFrameOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    HideFrameOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.showBottomViews();
    }
}
