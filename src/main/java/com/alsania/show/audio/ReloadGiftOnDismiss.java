/*
 * When the dialog closes, brings back the gift bar through showGiftBar; the current fragment has
 * to be a VideoShowFragment.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class ReloadGiftOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    ReloadGiftOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((VideoShowFragment) owner.activity.currentFragment).showGiftBar();
    }
}
