/*
 * IQ request whose result calls onStatusOk only when the JSON holds a status object with
 * statuscode 0; a null JSON, a missing status object or any other code calls onStatusFailed.
 */
package com.alsania.ui.show;

import org.json.JSONObject;

import com.alsania.show.connector.IqRequest;

class AudioShowStatusTask extends IqRequest {
    final AudioShowActivity activity;

    AudioShowStatusTask(AudioShowActivity activity, Object iq) {
        super(iq);
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject statusObject = jsonObject.optJSONObject("status");
            // optInt returns 0 when statuscode is absent or not a number, so a status object
            // without that key counts as success.
            boolean status = statusObject != null && statusObject.optInt("statuscode") == 0;
            if (status) {
                activity.onStatusOk();
            } else {
                activity.onStatusFailed();
            }
        } else {
            activity.onStatusFailed();
        }
    }
}
