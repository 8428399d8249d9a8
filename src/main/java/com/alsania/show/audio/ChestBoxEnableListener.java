/*
 * Confirm callback for the per-user setting dialog that ChestBoxLandFragment shows when the flag
 * is on: confirming sets it to false, shows a toast and rebuilds that fragment and any attached
 * "chest_box" menu. Declining changes nothing.
 */
package com.alsania.show.audio;

import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

class ChestBoxEnableListener implements ConfirmCallback {
    final ChestBoxLandFragment owner;

    ChestBoxEnableListener(ChestBoxLandFragment chestboxlandfragment) {
        owner = chestboxlandfragment;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            owner.settings.setAnonymous(owner.user.getUserId(), false);
            Utils.showToastRes(owner.context, R.string.chest_box_enable_listener_toast);
            owner.initViews();
            if (owner.activity.getSupportFragmentManager().findFragmentByTag("chest_box") != null)
                ((AudioShowMenuFragment) owner.activity.getSupportFragmentManager().findFragmentByTag("chest_box")).initViews();
        }
    }
}
