/*
 * On dismissal of its dialog, asks the fragment's activity to show its bottom views again through
 * showBottomViews.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class HideChatOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    HideChatOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.showBottomViews();
    }
}
