package com.alsania.ui;

import android.view.inputmethod.InputMethodManager;

class ChangePasswordKeyboardTask implements Runnable {
    final ChangePasswordActivity activity;

    ChangePasswordKeyboardTask(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggles rather than shows, so running this while the keyboard is up hides it.
     */
    @Override
    public void run() {
        ((InputMethodManager) activity.oldPasswordInput.getContext().getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
