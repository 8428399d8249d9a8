/*
 * Handles the three entries of the photo options dialog. It picks the action from the activity's
 * photoType and relation, then cancels the dialog after every click, even one with an unknown id.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.R;
import com.alsania.view.DialogHelper;

class PhotoScrollMenuClickListener implements View.OnClickListener {

    final PhotoScrollActivity activity;
    private DialogHelper dialog;

    public PhotoScrollMenuClickListener(PhotoScrollActivity activity, DialogHelper dlog) {
        this.activity = activity;
        dialog = dlog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toSavePhoto:
                // Type 3 saves the photo, and so does every other type except 5, which reports it
                // instead.
                if (activity.photoType == 3) {
                    activity.downloadPhoto();
                } else if (5 == activity.photoType) {
                    activity.reportPhoto();
                } else {
                    activity.downloadPhoto();
                }
                break;
            case R.id.toFollow:
                // Type 5 takes no action for this entry, and types other than 2, 3 and 5 fall
                // through with no action either.
                if (5 == activity.photoType) {
                }// 否则为关注
                else if (activity.photoType == 2) {
                    // Relation 2 or 3 picks followMode 2 and any other relation picks 1. The mode
                    // is set before the same follow request is sent.
                    if (activity.relation == 2 || activity.relation == 3) {
                        activity.followMode = 2;
                        activity.requestFollow();
                    } else {
                        activity.followMode = 1;
                        activity.requestFollow();
                    }
                } else if (activity.photoType == 3) {
                    activity.showShareDialog();
                }
                break;
            case R.id.toReport:
                activity.reportPhoto();
                break;
            default:
                break;
        }
        dialog.cancel();
    }

}
