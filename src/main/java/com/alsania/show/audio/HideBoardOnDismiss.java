/*
 * When the dialog is dismissed, calls showBottomViews on the owning fragment's activity to bring
 * the bottom views back.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class HideBoardOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    HideBoardOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.showBottomViews();
    }
}
