/*
 * Switches the profile screen between an editable and a read-only look by message code. Message 1
 * shows each field's arrow and the edit button, message 2 hides them, and other codes are ignored.
 * Messages run on the looper of the thread that built the handler.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProfileMessageHandler extends Handler {

    final ProfileActivity activity;

    ProfileMessageHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each view is set one by one, so a new profile field needs its arrow added to both
            // cases. accountIdArrow is set INVISIBLE, not VISIBLE, so it keeps its layout space
            // without being drawn.
            case 1:
                activity.nicknameArrow.setVisibility(View.VISIBLE);
                activity.birthdayArrow.setVisibility(View.VISIBLE);
                activity.locationArrow.setVisibility(View.VISIBLE);
                activity.introArrow.setVisibility(View.VISIBLE);
                activity.statusArrow.setVisibility(View.VISIBLE);
                activity.heightArrow.setVisibility(View.VISIBLE);
                activity.weightArrow.setVisibility(View.VISIBLE);
                activity.measurementsArrow.setVisibility(View.VISIBLE);
                activity.bloodTypeArrow.setVisibility(View.VISIBLE);
                activity.hobbyArrow.setVisibility(View.VISIBLE);
                activity.occupationArrow.setVisibility(View.VISIBLE);
                activity.industryArrow.setVisibility(View.VISIBLE);
                activity.salaryArrow.setVisibility(View.VISIBLE);
                activity.schoolArrow.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.VISIBLE);
                activity.accountIdArrow.setVisibility(View.INVISIBLE);
                break;
            // Every view here, accountIdArrow included, is set GONE, so none of them take layout
            // space.
            case 2:
                activity.nicknameArrow.setVisibility(View.GONE);
                activity.birthdayArrow.setVisibility(View.GONE);
                activity.locationArrow.setVisibility(View.GONE);
                activity.introArrow.setVisibility(View.GONE);
                activity.statusArrow.setVisibility(View.GONE);
                activity.heightArrow.setVisibility(View.GONE);
                activity.weightArrow.setVisibility(View.GONE);
                activity.measurementsArrow.setVisibility(View.GONE);
                activity.bloodTypeArrow.setVisibility(View.GONE);
                activity.hobbyArrow.setVisibility(View.GONE);
                activity.occupationArrow.setVisibility(View.GONE);
                activity.industryArrow.setVisibility(View.GONE);
                activity.salaryArrow.setVisibility(View.GONE);
                activity.schoolArrow.setVisibility(View.GONE);
                activity.editButton.setVisibility(View.GONE);
                activity.accountIdArrow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
