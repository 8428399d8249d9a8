/*
 * Once the dialog is dismissed, restores the activity's bottom views by calling showBottomViews
 * through the owning fragment.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class HideGiftOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    HideGiftOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.showBottomViews();
    }
}
