/*
 * On dismissal, resets the fragment's selectedIndex to -1, so the next time the dialog opens the
 * selection starts at -1.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class ClearSelectionOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    ClearSelectionOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.selectedIndex = -1;
    }
}
