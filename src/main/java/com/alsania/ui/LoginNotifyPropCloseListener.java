/*
 * Click listener that finishes the prop detail activity, closing the screen it is set on.
 */
package com.alsania.ui;

import android.view.View;

class LoginNotifyPropCloseListener implements View.OnClickListener {
    final LoginNotifyPropDetialActivity activity;

    LoginNotifyPropCloseListener(LoginNotifyPropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
