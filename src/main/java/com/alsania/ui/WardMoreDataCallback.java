/*
 * Handles the response to a ward switch request, and each call first closes the progress dialog.
 * When statuscode equals ApiEndpoints.unusedCounter, it flips the activity's wardSwitch and the
 * button text and saves the new value. It then shows any message the server returned.
 */
package com.alsania.ui;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.HashMap;

class WardMoreDataCallback implements ResponseListener {

    final WardMoreActivity activity;

    WardMoreDataCallback(WardMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object object) {
        HashMap<String, Object> result = (HashMap<String, Object>) object;

        Utils.dismissProgressDialog();

        if (result != null) {
            if (result.get("statuscode") != null
                    && ((Integer) result.get("statuscode")).intValue() == ApiEndpoints.unusedCounter) {
                // A value of 1 becomes 0 with the overt_ward label; any other value, such as 0,
                // becomes 1 with the hide_ward label.
                if (activity.wardSwitch == 1) {
                    activity.wardSwitch = 0;
                    activity.switchButton
                            .setText(R.string.overt_ward);
                } else {
                    activity.wardSwitch = 1;
                    activity.switchButton
                            .setText(R.string.hide_ward);
                }
                // Only a matching status saves the switch, while the message toast below is shown
                // whatever the status.
                UserManager.saveWardSwitch(activity.wardSwitch);
            }
            if (result.get("message") != null) {
                Utils.showToast(activity, (String) result.get("message"));
            }
        }
    }
}
