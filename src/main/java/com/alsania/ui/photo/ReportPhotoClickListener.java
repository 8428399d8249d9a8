package com.alsania.ui.photo;

import android.view.View;

/**
 * Dispatches on view id: one id closes the screen, the other submits the report. Other ids are
 * ignored.
 */
class ReportPhotoClickListener implements View.OnClickListener {
    final ReportPhotoActivity activity;

    ReportPhotoClickListener(ReportPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131296284) {
            activity.finish();
        } else if (id == 2131296376) {
            activity.submitReport();
        }
    }
}
