/*
 * On click, sends the text from the activity's messageInput as a mass team message through
 * SendMassTeamActivity.sendMass.
 */
package com.alsania.ui;

import android.view.View;

class SendMassTeamSubmitListener implements View.OnClickListener {

    final SendMassTeamActivity activity;

    SendMassTeamSubmitListener(SendMassTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.messageInput.getText().toString() != null) {
            SendMassTeamActivity.sendMass(activity,activity.messageInput.getText().toString());
        }
    }
}
