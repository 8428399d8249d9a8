/*
 * Click listener for the report screen: the back image finishes the activity, the submit button
 * calls submitReport, and clicks on any other view are ignored.
 */
package com.alsania.ui.show;

import android.view.View;

import com.alsania.ui.R;

class ShowReportClickListener implements View.OnClickListener {
    final ShowReportActivity activity;

    ShowReportClickListener(ShowReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_back_image:
                activity.finish();
                break;

            case R.id.report_submit_btn:
                activity.submitReport();
                break;
        }
    }
}
