/*
 * On a tap, takes focus away from the password and account fields, moves it to the scroll view,
 * and hides the soft keyboard for the tapped view's window.
 */
package com.alsania.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowLoginListHideKeyboardListener implements View.OnClickListener {
    final ShowLoginListActivity activity;

    ShowLoginListHideKeyboardListener(ShowLoginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.passwordInput.hasFocus()) {
            activity.passwordInput.clearFocus();
        }
        if (activity.accountInput.hasFocus()) {
            activity.accountInput.clearFocus();
        }
        // Focus is given to the scroll view after clearing so that it does not settle back on one
        // of the text fields.
        activity.scrollView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
