/*
 * Opens TaskAwardActivity from the task award entry. For visitors it shows the login dialog
 * instead, using the main activity's SSO handler.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.TaskAwardActivity;
import com.alsania.utils.Utils;

class TaskAwardClickListener implements View.OnClickListener {
    final /* synthetic */ ShowFragment fragment;

    TaskAwardClickListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A visitor never reaches TaskAwardActivity from here.
        if (Utils.isVisitor()) {
            Utils.showLoginDialog(this.fragment.getActivity(), this.fragment.getMainActivity().getSsoHandler());
        } else {
            this.fragment.startActivity(new Intent(this.fragment.getMainActivity(), TaskAwardActivity.class));
        }
    }
}
