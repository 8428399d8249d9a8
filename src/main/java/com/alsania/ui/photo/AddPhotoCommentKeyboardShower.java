/*
 * Forces the soft keyboard open through the system InputMethodManager for the add-comment
 * activity; as a Runnable it can be handed to a Handler or view and run later.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class AddPhotoCommentKeyboardShower implements Runnable {
    final AddPhotoCommentActivity activity;

    AddPhotoCommentKeyboardShower(AddPhotoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so a call while the keyboard is already shown
        // can hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                0);
    }
}
