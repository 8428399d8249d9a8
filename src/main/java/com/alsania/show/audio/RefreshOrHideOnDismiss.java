/*
 * On dismissal, shows the activity's bottom views when the room display mode is 1 or the screen is
 * full. Otherwise it calls showGiftBar on the current fragment, which must then be a
 * VideoShowFragment.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class RefreshOrHideOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    RefreshOrHideOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.activity.roomInfo.getDisplayMode() == 1 || owner.activity.isFullScreen) {
            owner.activity.showBottomViews();
        } else {
            ((VideoShowFragment) owner.activity.currentFragment).showGiftBar();
        }
    }
}
