package com.alsania.ui;

import android.view.View;

/**
 * Opens the avatar choices on the registration screen by calling showAvatarOptions whenever the
 * attached view is clicked.
 */
class NicknameActionListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;

    NicknameActionListener(NicknameAfterRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarOptions();
    }
}
