/*
 * Handles phone-number login and WeChat-code login for a login screen, and the countdown on its
 * get-pin button. requestPinCode asks the server for an SMS pin and, on success, starts a
 * one-second Handler chain that reports the remaining seconds to a PinButtonStateListener.
 * loginWithMobileAndPush sends the phone number, password and a per-instance random token. On
 * success it stores the credentials, starts LoadingActivity and finishes the current screen.
 * loginWithWechatCode sends a WeChat code, saves the returned tokens and leaves the next step to a
 * LoginSuccessListener. A single busy flag is shared by all three requests, so only one request
 * runs at a time.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvirex.SJPushHelperActivity;
import com.alsania.config.DialogHelper;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class MobileLoginManager {
    private Activity activity;
    /**
     * Shared by the pin request and both login paths. It is set when a request goes out and
     * cleared first thing in that request's response callback, so while one request is in flight,
     * every other call to these methods returns without sending anything.
     */
    private boolean busy;
    private int loginToken;
    private PinButtonStateListener stateListener;
    /**
     * Seconds left before the pin can be requested again. A successful request sets it to 60, and
     * each countdown tick lowers it by one.
     */
    private int pinCountdown;

    public interface PinButtonStateListener {

        /**
         * Receives the seconds remaining after each tick, from 59 down to 0. The call with 0 is
         * the last one, because no further tick is scheduled after it.
         */
        void onUpdateGetPinButtonState(int countdown);
    }

    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    // Counts the get-pin button down once per second
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownHandler == null) {
                return;
            }
            // Ticks carry what == 1. Each tick lowers pinCountdown, reports it, and queues the
            // next tick a second later only while the value is still above zero, so the chain ends
            // by itself. Starting from 60, the listener sees 59, 58 and so on down to 0, then
            // nothing. release() can cut the chain short.
            switch (msg.what) {
                case 1:
                    pinCountdown--;
                    if (stateListener != null) {
                        stateListener.onUpdateGetPinButtonState(pinCountdown);
                    }
                    if (pinCountdown > 0) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    public MobileLoginManager(Activity activity, PinButtonStateListener l) {
        this.activity = activity;
        this.stateListener = l;
        // four-digit token sent with the login and mixed into the saved credential
        int temp = new SecureRandom().nextInt(9000);
        // nextInt(9000) yields 0 to 8999, so the token always lies in 1000 to 9999. For example, a
        // draw of 234 gives the token 1234. It stays fixed for the life of this manager.
        loginToken = 1000 + temp;
    }

    /** Drops the pending countdown ticks; the screen calls it when it is destroyed. */
    public void release() {
        countdownHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Returns true only when a request was actually sent. False means the number was empty (a
     * toast explains this) or another request was still pending. The server's answer arrives
     * later, as a toast.
     */
    public boolean requestPinCode(String phoneNumber, int countryCode) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToastResId((Context) activity, R.string.register_get_pin_num_note);
            return false;
        }
        if (!busy) {
            Tracker.getInstance().track(
                TrackEventBuilder.create()
                    .withCategory("Login")
                    .withPage("MobileLoginPage")
                    .withAction("VerifyCodeButton")
                    .withType(EventType.Click)
                    .build()
            );
            busy = true;
            Utils.showLoadingDialog(activity, Utils.getStringRes(R.string.getpining), false, false);

            RequestParams params = new RequestParams();
            params.put("type", 3);
            params.put("mobile", phoneNumber);
            params.put("country", countryCode);
            String url = BaseHttpRequest.convertString("serv_getcode.php", 0);
            ResponseParser parser = new ResponseParser(1);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);

            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object infor) {
                    // busy and the progress dialog are reset before the liveness check, so they do
                    // not stay set when the screen has already gone.
                    busy = false;
                    Utils.dismissProgress(activity);
                    if (!Utils.isActivityAlive(activity)) {
                        return;
                    }
                    JSONObject jo = (JSONObject) infor;
                    if (jo != null) {
                        int code = jo.optInt("statuscode");
                        String note = jo.optString("message");
                        if (code == 0) {
                            // The tick is queued, not handled inline. If this callback runs on the
                            // handler's thread, pinCountdown is already 60 when the first tick
                            // arrives, and that tick turns it into 59.
                            countdownHandler.sendEmptyMessage(1);
                            pinCountdown = 60;
                        }
                        // The server message is shown on success and on failure alike. A null
                        // response shows nothing and leaves the countdown untouched.
                        Utils.showShortToast(note);
                    }
                }
            });

            return true;
        }
        return false;
    }


    public void loginWithMobile(String mobileNumber, String password, int countryCode) {
        // Same as the push variant, but with no push payload attached to the next screen.
        loginWithMobileAndPush(mobileNumber, password, countryCode, null);
    }


    public void loginWithMobileAndPush(final String mobileNumber, final String password, final int countryCode, final String notifiInfo) {
        if (TextUtils.isEmpty(mobileNumber)) {
            Utils.showToastResId((Context) activity, R.string.register_get_pin_num_note);
            return;
        }
        // While busy, the call is dropped without feedback, unlike the empty-number case above.
        if (!busy) {
            Tracker.getInstance().track(
                    TrackEventBuilder.create()
                        .withCategory("Login")
                        .withPage("MobileLoginPage")
                        .withAction("LoginButton")
                        .withType(EventType.Click)
                        .build()
            );

            busy = true;
            Utils.showLoadingDialog(activity, null, false, false);
            RequestParams params = new RequestParams();
            params.put("account", mobileNumber);
            // The per-instance loginToken goes out with the request and is also part of the
            // credential stored on success.
            params.put("token", loginToken);
            params.put("pass", password);
            String url = BaseHttpRequest.convertString("serv_loginmobile.php", 0);
            ResponseParser parser = new ResponseParser(1);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object infor) {
                    busy = false;
                    Utils.dismissProgress(activity);
                    if (!Utils.isActivityAlive(activity)) {
                        return;
                    }
                    JSONObject jo = (JSONObject) infor;
                    if (jo == null) {
                        return;
                    }
                    int code = jo.optInt("statuscode");
                    String msg = jo.optString("message");
                    if (code == 0) {
                        LoginInfoPrefs loginInfo = LoginInfoPrefs.getInstance();
                        loginInfo.setLoginType(0);
                        LoginInfoPrefs.setCommonLoginSubType(3);
                        loginInfo.setFastLogin(true);
                        // The stored secret is "mb" + token + password. With token 1234 and
                        // password abc, it becomes mb1234abc. Login type 0, sub type 3 and fast
                        // login on are written with it.
                        loginInfo.saveAccountCredentials(0, mobileNumber, "mb" + loginToken + password);
                        LogUtil.d("roomid", getClass().getSimpleName() + "  roomid is " + countryCode);
                        Intent intent = new Intent(activity, LoadingActivity.class);
                        // The countryCode parameter reaches LoadingActivity as the "roomid" extra.
                        intent.putExtra("roomid", countryCode);
                        // notifiInfo is null when this path is reached through loginWithMobile.
                        SJPushHelperActivity.setPushProtocol(intent, notifiInfo);
                        activity.startActivity(intent);
                        ShowSelfApp.setVideoEnabled(false);
                        // The login screen finishes right after LoadingActivity is started, so
                        // Back does not return to it.
                        activity.finish();
                        FileHelper.onLoginComplete();
                    } else if (code == ApiEndpoints.specialErrorCode && !StringUtils.isEmpty(msg)) {
                        Utils.showLoginOrError(msg, (Context) activity);
                    } else {
                        Utils.showShortToast(msg);
                    }
                }
            });
        }
    }


    /**
     * The activity parameter hides the field of the same name. The loading dialog uses the field,
     * while the parser, the request and the error dialog use the passed activity. While busy, the
     * call is ignored and the listener is never called.
     */
    public void loginWithWechatCode(final Activity activity, String code, final LoginSuccessListener l) {
        if (!busy) {
            busy = true;
            Utils.showLoadingDialog(this.activity, null, false, false);

            RequestParams rp = new RequestParams();
            String account = "1111";
            rp.put("code", code);
            rp.put("type", 5);
            rp.put("account", account);
            String url = BaseHttpRequest.convertString(ApiEndpoints.loginWeixinPath, 0);
            GetWXLoginParser parser = new GetWXLoginParser(activity);
            BaseHttpRequest request = new BaseHttpRequest(url, rp, parser, activity);
            request.sendJson((request1, infor) -> onWechatLoginResponse(activity, l, request1, infor));
        }
    }


    private void onWechatLoginResponse(final Activity activity, final LoginSuccessListener l, BaseHttpRequest baseequest2, Object infor) {
        // busy is cleared before the result is read, so a later attempt is allowed whatever the
        // outcome. The response is cast to the map that GetWXLoginParser was given to build.
        busy = false;
        Utils.dismissProgressDialog();
        HashMap<Object, Object> map = (HashMap<Object, Object>) infor;
        handleWechatLoginResult(activity, map, l);
    }


    private void handleWechatLoginResult(final Activity activity, HashMap<Object, Object> map, final LoginSuccessListener l) {
        int code = (int) map.get(ApiEndpoints.RESULT_KEY_STATUSCODE);
        String msg = (String) map.get(ApiEndpoints.RESULT_KEY_MESSAGE);

        // Success is the code equal to ApiEndpoints.pendingCount. Credentials are saved first. The
        // user id used below then comes from PrefsStore.getLoginInfo, not from this map.
        if (code == ApiEndpoints.pendingCount) {
            saveWechatLoginInfo(map);
            LoginResultInfo loginResultInfo = PrefsStore.getLoginInfo();
            LoginInfoPrefs preloadHelper = LoginInfoPrefs.getInstance();
            // The user id and app version pair is added to the history only when absent, so
            // repeated logins do not add it twice.
            if (!preloadHelper.isInHistoryUser(loginResultInfo.getUserId() + "", SystemInfo.getShareSystem().getA_appver())) {
                preloadHelper.appendHistoryUser(loginResultInfo.getUserId() + "", SystemInfo.getShareSystem().getA_appver());
            }

            // No screen change happens here. The optional listener decides what follows a
            // successful WeChat login.
            if (l != null) {
                l.onLoginSuccess();
            }
        } else if (code == ApiEndpoints.specialErrorCode && !TextUtils.isEmpty(msg)) {
            // A special error code that carries a message opens a dialog. Any other failure, and
            // that code with an empty message, shows a plain toast.
            DialogHelper.showOffNumberDialog(activity, msg);
        } else {
            Utils.showShortToast(msg);
        }
    }

    private void saveWechatLoginInfo(HashMap<Object, Object> map) {
        LoginInfoPrefs spLoginInfo = LoginInfoPrefs.getInstance();
        spLoginInfo.setLoginType(5);
        spLoginInfo.setFastLogin(false);
        // refresh_token and union_id are written both to the generic third-party record and to the
        // WeChat record, under login type 5 with fast login off.
        spLoginInfo.saveThirdPartyLogin(5, (String) map.get("union_id"), (String) map.get("refresh_token"), "");

        spLoginInfo.saveWxLogin((String) map.get("open_id"), (String) map.get("access_token"), (String) map.get("refresh_token"), (String) map.get("union_id"));
    }
}
