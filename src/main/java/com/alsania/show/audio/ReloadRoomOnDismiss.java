/*
 * On any dismissal, casts the activity's current fragment to VideoShowFragment and calls its
 * showGiftBar method.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class ReloadRoomOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    ReloadRoomOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((VideoShowFragment) owner.activity.currentFragment).showGiftBar();
    }
}
