/*
 * Closes the edit screen without setting a result in this listener.
 */
package com.alsania.ui;

import android.view.View;

class EditCloseListener implements View.OnClickListener {
    final EditActivity activity;

    EditCloseListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
