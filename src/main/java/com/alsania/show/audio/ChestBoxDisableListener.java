/*
 * Confirm callback for the per-user setting dialog in ChestBoxLandFragment: confirming sets the
 * stored flag to true, shows a toast and rebuilds that fragment and any attached "chest_box" menu.
 * Declining does nothing.
 */
package com.alsania.show.audio;

import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

class ChestBoxDisableListener implements ConfirmCallback {
    final ChestBoxLandFragment owner;

    ChestBoxDisableListener(ChestBoxLandFragment chestboxlandfragment) {
        owner = chestboxlandfragment;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            owner.settings.setAnonymous(owner.user.getUserId(), true);
            Utils.showToastRes(owner.context, R.string.chest_box_disable_listener_toast);
            owner.initViews();
            if (owner.activity.getSupportFragmentManager().findFragmentByTag("chest_box") != null)
                ((AudioShowMenuFragment) owner.activity.getSupportFragmentManager().findFragmentByTag("chest_box")).initViews();
        }
    }
}
