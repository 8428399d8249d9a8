/*
 * Completes phone registration when the server answers. It clears sending and the loading
 * indicator. On statuscode 0 it saves login settings, opens LoadingActivity with the room id,
 * starts ShowselfService, finishes this activity and clears the photo directory. Any other status
 * only shows the server's message.
 */
package com.alsania.ui;

import android.content.Intent;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;
import com.alsania.utils.Logger;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;

import org.json.JSONObject;

class PhoneRegLoginCallback implements ResponseListener {
    final PhoneRegActivity activity;

    PhoneRegLoginCallback(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object object) {
        activity.sending = false;
        Utils.cancelLoading(activity.context);
        JSONObject json = (JSONObject) object;
        int result = json.optInt("statuscode");
        String msg = json.optString("message");
        if (result == 0) {
            SettingsManager settings = SettingsManager.getInstance();
            settings.setLoginType(0);
            settings.setAutoLogin(true);
            // The account is saved under type 0 with the verify code and password joined into one
            // string. For example, code 1234 and password abc give "1234abc".
            settings.saveAccount(0, activity.account, "" + activity.verifyCode + activity.passwordInput);
            Logger.log("roomid", getClass().getSimpleName() + "  roomid is " + activity.roomId);
            Intent intent = new Intent(activity.context, LoadingActivity.class);
            // roomId is handed on as the "roomid" extra, the same value logged just above.
            intent.putExtra("roomid", activity.roomId);
            activity.startActivity(intent);
            ShowSelfApp.setInCall(false);
            activity.startService(new Intent(activity.getApplicationContext(), ShowselfService.class));
            activity.finish();
            // finish only requests closing and does not end this method, so the photo directory is
            // still cleared afterwards.
            PhotoFiles.clearPhotoDir();
        } else {
            Utils.showToast(activity.context, msg);
        }
    }
}
