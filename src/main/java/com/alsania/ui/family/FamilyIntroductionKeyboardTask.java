/*
 * Toggles the soft keyboard from a timer, looking up the input method manager through the content
 * box's context. A toggle opens a closed keyboard and closes an open one, so the result depends on
 * the keyboard's state when the task fires.
 */
package com.alsania.ui.family;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class FamilyIntroductionKeyboardTask
        extends TimerTask {
    private final FamilyIntroductionActivity activity;

    FamilyIntroductionKeyboardTask(FamilyIntroductionActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Timer thread. "input_method" is Context.INPUT_METHOD_SERVICE.
     */
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.activity.contentEdit.getContext().getSystemService("input_method");
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
