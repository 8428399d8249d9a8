/*
 * Handles ExposureSelfActivity's back and right buttons: back closes the screen and right starts a
 * share chosen by activity.type.
 */
package com.alsania.ui;

import android.view.View;

class ExposureSelfClickListener implements View.OnClickListener {
    final ExposureSelfActivity activity;

    ExposureSelfClickListener(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case (R.id.button_back):
                activity.finish();
                break;
            case (R.id.button_right):
                // Types 1, 2, 3 and 7 go to shareWeibo, and types 4, 5, 6 and 8 go to
                // shareToQzone; any other type makes the right button do nothing.
                if (activity.type == 1 || activity.type == 2
                        || activity.type == 3 || activity.type == 7) {
                    activity.shareWeibo();
                } else if (activity.type == 4 || activity.type == 5
                        || activity.type == 6 || activity.type == 8) {
                    activity.shareToQzone();
                }
                break;
        }
    }
}
