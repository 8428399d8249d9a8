/*
 * Handles the server reply to a verification code request. It clears sending and the loading
 * indicator. On statuscode 0 it starts the countdown and shows the server message. Any other
 * status only shows the message, and a null reply shows the send-failed string.
 */
package com.alsania.ui;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;
import com.alsania.utils.Utils;

import org.json.JSONObject;

class PhoneRegCodeCallback implements ResponseListener {
    final PhoneRegActivity activity;

    PhoneRegCodeCallback(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object object) {
        activity.sending = false;
        Utils.cancelLoading(activity.context);
        JSONObject json = (JSONObject) object;
        if (json != null) {
            int result = json.optInt("statuscode");
            String msg = json.optString("message");// 返回码后为提示信息
            if (result == 0) {
                // countdown is set to 60 right after the message is queued; PhoneRegHandler lowers
                // it by one on each MSG_COUNTDOWN.
                activity.handler.sendEmptyMessage(activity.MSG_COUNTDOWN);// 成功请求获取认证码后开始倒计时
                activity.countdown = 60;
                Utils.showToast(activity.context, msg);
            } else {
                Utils.showToast(activity.context, msg);
            }
        } else {
            Utils.showToast(activity.context, R.string.send_verify_code_failed);
        }
    }
}
