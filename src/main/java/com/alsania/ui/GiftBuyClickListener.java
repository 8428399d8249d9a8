/*
 * Sends the chosen ContactItem, as its id turned into a string, as a gift to activity.fuid, then
 * cancels the dialog it was built with.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.model.ContactItem;
import com.alsania.view.DialogHelper;

class GiftBuyClickListener implements View.OnClickListener {
    final GiftActivity activity;
    final ContactItem packageInfo;
    final DialogHelper dialog;

    GiftBuyClickListener(GiftActivity activity, ContactItem packageInfo, DialogHelper dialog) {
        this.activity = activity;
        this.packageInfo = packageInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Tab 0 sends the gift with type 0 and tab 1 with type 101; other tabs send nothing.
        if (activity.currentTab == 0) {
            activity.sendGift(activity.fuid, "" + packageInfo.getId(), 0, "");
        } else if (activity.currentTab == 1) {
            activity.sendGift(activity.fuid, "" + packageInfo.getId(), 101, "");
        }
        // The dialog is cancelled on every click, even when the current tab sends nothing.
        dialog.cancel();
    }
}
