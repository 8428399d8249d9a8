/*
 * Click listener that closes the RegisterActivity it holds, regardless of which view was clicked.
 */
package com.alsania.ui;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
