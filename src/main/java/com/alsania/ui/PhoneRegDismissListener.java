package com.alsania.ui;

import android.view.View;

/**
 * Closes the area selection dialog on any click, leaving selectedCountry and the shown code
 * unchanged.
 */
class PhoneRegDismissListener implements View.OnClickListener {
    final PhoneRegActivity activity;

    PhoneRegDismissListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.areaDialog.dismiss();
    }
}
