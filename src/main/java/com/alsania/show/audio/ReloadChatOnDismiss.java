/*
 * Dismissing the dialog calls showGiftBar on the current fragment, which must be a
 * VideoShowFragment for the cast to succeed.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class ReloadChatOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    ReloadChatOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((VideoShowFragment) owner.activity.currentFragment).showGiftBar();
    }
}
