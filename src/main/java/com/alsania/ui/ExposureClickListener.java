/*
 * Handles the share screen's buttons; which share path runs depends on the button and on roomId.
 */
package com.alsania.ui;

import android.view.View;

class ExposureClickListener implements View.OnClickListener {
    final ExposureActivity activity;

    ExposureClickListener(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_header_close:
                activity.finish();
                break;

            // When roomId is not -1, the second and fourth items go through requestShare with
            // targets 1 and 4. When roomId is -1, they call startWeiboShare or startQqShare
            // instead.
            case  R.id.exposure_item_second:
                if (activity.roomId != -1) {
                    activity.requestShare(1);
                    activity.shareTarget = 1;
                    break;
                }
                activity.startWeiboShare();
                break;
            case  R.id.exposure_item_fourth:
                if (activity.roomId != -1) {
                    activity.requestShare(4);
                    activity.shareTarget = 4;
                    break;
                }
                activity.startQqShare();
                break;
            // The first and third items always request targets 2 and 3, whatever roomId is.
            case R.id.exposure_item:
                activity.shareTarget = 2;
                activity.requestShare(2);
                break;
            case R.id.exposure_item_third:
                activity.shareTarget = 3;
                activity.requestShare(3);
                break;
        }
    }
}
