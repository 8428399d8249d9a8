/*
 * Tap handler for the register form that takes focus off whichever of the phone, password and code
 * fields holds it, parks focus on the scroll view and hides the soft keyboard.
 */
package com.alsania.ui.fragment;

import android.view.View;

class FocusClearClickListener implements View.OnClickListener {
    final PhoneRegisterFragment form;

    FocusClearClickListener(PhoneRegisterFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        if (form.phoneField.hasFocus()) {
            form.phoneField.clearFocus();
        }
        if (form.passwordField.hasFocus()) {
            form.passwordField.clearFocus();
        }
        if (form.codeField.hasFocus()) {
            form.codeField.clearFocus();
        }
        // Cleared focus can move to the first focusable view, so handing it to the scroll view
        // keeps it from landing on another field.
        form.scrollView.requestFocus();
        form.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
