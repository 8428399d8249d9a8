/*
 * When the interest dialog is cancelled, joins the subtitle of every RewardTask marked finished
 * into one string and saves it as the interest field.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.model.RewardTask;

import java.util.ArrayList;

class ProfileInterestCancelListener implements DialogInterface.OnCancelListener {

    final ProfileActivity activity;
    final ArrayList interests;
    /**
     * Created once in the constructor and appended to on each cancel.
     */
    StringBuilder interestText;

    ProfileInterestCancelListener(ProfileActivity activity, ArrayList interests) {
        this.activity = activity;
        this.interests = interests;
        this.interestText = new StringBuilder();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (int i = 0; i < interests.size(); i++) {
            if (((RewardTask) interests.get(i)).finished) {
                interestText.append(((RewardTask) interests.get(i)).subtitle);
                // Each entry is followed by a space, so finished entries "A" and "B" give "A B ".
                interestText.append(" ");
            }
        }
        activity.editType = 3;
        activity.editedPageInfo.setInterests(interestText.toString());
        activity.updateField("interest", interestText.toString());
    }
}
