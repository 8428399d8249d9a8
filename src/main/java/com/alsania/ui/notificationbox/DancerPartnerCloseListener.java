/*
 * Click handler that finishes DancerPartnerNotificationActivity for whichever view it is attached
 * to, with no id check.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

class DancerPartnerCloseListener implements View.OnClickListener {

    final DancerPartnerNotificationActivity activity;

    DancerPartnerCloseListener(DancerPartnerNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
