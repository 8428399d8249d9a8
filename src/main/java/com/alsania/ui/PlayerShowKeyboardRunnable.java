/*
 * Runnable that toggles the soft keyboard for the comment input. toggleSoftInput shows the
 * keyboard when hidden and hides it when shown, with HIDE_NOT_ALWAYS as the hide flag.
 */
package com.alsania.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class PlayerShowKeyboardRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerShowKeyboardRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
