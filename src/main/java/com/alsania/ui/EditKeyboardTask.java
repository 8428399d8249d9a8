/*
 * Timer task that toggles the soft keyboard for contentEdit, passing HIDE_NOT_ALWAYS (2) as the
 * hide flag.
 */
package com.alsania.ui;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class EditKeyboardTask extends TimerTask {
    final EditActivity activity;

    EditKeyboardTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.contentEdit.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
