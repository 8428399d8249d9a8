/*
 * Toggles AdviceActivity's soft keyboard through InputMethodManager; running it while the keyboard
 * is already showing hides it instead.
 */
package com.alsania.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final AdviceActivity activity;

    ShowKeyboardRunnable(AdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager m = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
