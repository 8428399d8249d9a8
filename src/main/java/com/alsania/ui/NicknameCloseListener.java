package com.alsania.ui;

import android.view.View;

/**
 * Leaves the registration screen. It first hides the soft keyboard bound to nicknameEdit's window,
 * then finishes, so the keyboard is not left open.
 */
class NicknameCloseListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;

    NicknameCloseListener(NicknameAfterRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethod.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
        activity.finish();
    }
}
