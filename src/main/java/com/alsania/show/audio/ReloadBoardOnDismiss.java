/*
 * On dismissal, calls showGiftBar on the activity's current fragment; the cast requires that
 * fragment to be a VideoShowFragment.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class ReloadBoardOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    ReloadBoardOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((VideoShowFragment) owner.activity.currentFragment).showGiftBar();
    }
}
