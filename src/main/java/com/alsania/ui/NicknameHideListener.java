package com.alsania.ui;

import android.view.View;

/**
 * Hides the birthday date picker by setting it GONE, which also frees its layout space, whenever
 * the attached view is clicked.
 */
class NicknameHideListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;

    NicknameHideListener(NicknameAfterRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.datePicker.setVisibility(View.GONE);
    }
}
