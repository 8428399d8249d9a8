/*
 * Handles a row's button. When the activity's prop count is zero or less it shows the confirm
 * dialog; otherwise it calls sendToFriend with the id captured when the row was bound.
 */
package com.alsania.ui;

import android.view.View;

class LoginNotifyPropBuyListener implements View.OnClickListener {
    final LoginNotifyPropDetialActivity activity;
    int propId;
    public LoginNotifyPropBuyListener(LoginNotifyPropDetialActivity activity, int propId) {
        this.activity = activity;
        this.propId = propId;
    }

    @Override
    public void onClick(View v) {
        if (activity.prop.getCount() <= 0) {
            activity.showConfirmDialog();
        } else {
            activity.sendToFriend(propId);
        }
    }
}
