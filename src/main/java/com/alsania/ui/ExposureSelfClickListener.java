package com.alsania.ui;

import android.view.View;

/**
 * Title bar handler: left finishes the activity, and right sends or cancels depending on mode.
 */
class ExposureSelfClickListener implements View.OnClickListener {
    final ExposureSelfActivity activity;

    ExposureSelfClickListener(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case (R.id.title_left):
                activity.finish();
                break;
            case (R.id.title_right):
                // Modes 1, 2, 3 and 7 send; modes 4, 5, 6 and 8 cancel; any other mode does
                // nothing.
                if (activity.mode == 1 || activity.mode == 2
                        || activity.mode == 3 || activity.mode == 7) {
                    activity.sendExposure();
                } else if (activity.mode == 4 || activity.mode == 5
                        || activity.mode == 6 || activity.mode == 8) {
                    activity.cancelExposure();
                }
                break;
        }
    }
}
