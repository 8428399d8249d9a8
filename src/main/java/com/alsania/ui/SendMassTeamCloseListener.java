/*
 * Closes the mass team message screen by finishing its activity when the bound view is clicked.
 */
package com.alsania.ui;

import android.view.View;

class SendMassTeamCloseListener implements View.OnClickListener {

    final SendMassTeamActivity activity;

    SendMassTeamCloseListener(SendMassTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
