package com.alsania.ui;

import android.view.View;

/**
 * Shows the birthday date picker after hiding the soft keyboard from nicknameEdit's window, so the
 * keyboard and the picker are not open together.
 */
class NicknameShowListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;

    NicknameShowListener(NicknameAfterRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethod.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
        activity.datePicker.setVisibility(View.VISIBLE);
    }
}
