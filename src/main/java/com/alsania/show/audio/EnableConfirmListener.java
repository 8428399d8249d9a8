/*
 * When the dialog is confirmed, turns room notifications on for the current user, shows a toast
 * and calls initViews so the menu's notify icon is rebuilt; cancel does nothing.
 */
package com.alsania.show.audio;

import com.alsania.ui.R;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.Utils;

class EnableConfirmListener implements ConfirmCallback {
    final AudioShowMenuFragment fragment;

    EnableConfirmListener(AudioShowMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            this.fragment.userSettings.setRoomNotify(this.fragment.currentUser.getUserId(), true);
            Utils.showToastResId(this.fragment.context, R.string.chest_box_disable_listener_toast);
            this.fragment.initViews();
        }
    }
}
