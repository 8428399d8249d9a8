/*
 * Looks up customer-service accounts over HTTP and opens a chat with them. One shared instance
 * holds the activity of the current request and a requesting flag. Both request methods check and
 * set that flag, so only one request runs at a time, and a call made meanwhile returns without
 * ever calling its callback. requestServiceUid fetches a service uid for the logged-in user and
 * hands it, or 0 on any failure, to a UidCallback; the two openServiceCenter methods use that uid
 * to choose between ChatServiceCenterActivity and a fallback. requestCustomerUser fetches a JSON
 * payload that openCustomerUserChat passes to SobotChatManager.
 */
package com.alsania.ui.notificationbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.Utils;

import org.json.JSONObject;
import java.util.Locale;

public class CustomerServiceHelper {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares the activity and
     * requesting fields below.
     */
    private static CustomerServiceHelper instance;
    /**
     * Activity of the latest request, set when a request starts; the response handlers and the
     * open methods' callbacks read this field rather than their own parameters.
     */
    private Activity activity;
    /**
     * True from sending a request until its response arrives, and shared by requestServiceUid and
     * requestCustomerUser.
     */
    private boolean requesting;

    private CustomerServiceHelper() {}

    public static synchronized CustomerServiceHelper getInstance() {
        if (instance == null) {
            instance = new CustomerServiceHelper();
        }
        return instance;
    }

    public void openServiceCenterWithMessage(Activity activity, final String message) {
        requestServiceUid(activity, new UidCallback() {
            @Override
            public void onGetUid(int uid) {
                // A uid of 0 means the lookup failed or found nothing, so the given message is
                // passed to Utils.openUrl instead of opening the chat screen.
                if (uid > 0) {
                    Intent intent = new Intent(CustomerServiceHelper.this.activity, ChatServiceCenterActivity.class);
                    Bundle bundle = new Bundle();
                    // ChatServiceCenterActivity receives the service uid under the key fuid.
                    bundle.putInt("fuid", uid);
                    intent.putExtras(bundle);
                    CustomerServiceHelper.this.activity.startActivity(intent);
                } else {
                    Utils.openUrl(message, CustomerServiceHelper.this.activity);
                }
            }
        });
    }

    public void openServiceCenter(Activity activity) {
        requestServiceUid(activity, new UidCallback() {
            @Override
            public void onGetUid(int uid) {
                if (uid > 0) {
                    Intent intent = new Intent(CustomerServiceHelper.this.activity, ChatServiceCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", uid);
                    intent.putExtras(bundle);
                    CustomerServiceHelper.this.activity.startActivity(intent);
                } else {
                    Utils.showShortToast("连接失败请重试");
                }
            }
        });
    }

    public void requestServiceUid(Activity activity, UidCallback callback) {
        // A second call while any request is pending is dropped silently: no progress dialog, no
        // request and no callback.
        if (requesting) return;
        Utils.showProgressDialog((Context) activity);
        requesting = true;
        this.activity = activity;
        final LoginResultInfo info = PrefsStore.loadLoginInfo(activity);
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(
                String.format(Locale.CHINA, "v2/users/customerServiceInfo?uid=%d", info.getUserId()),
                1);
        ResponseParser parser = new ResponseParser(1);
        final BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this.activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                Utils.dismissProgress(CustomerServiceHelper.this.activity);
                requesting = false;
                // The flag and dialog are cleared before this check, so a destroyed activity does
                // not leave later requests blocked.
                if (!Utils.isActivityAlive(CustomerServiceHelper.this.activity)) return;
                // uid stays 0 unless the reply is a JSON object with statuscode 0 and a data
                // object; e.g. {statuscode:0,data:{uid:1234}} gives 1234, while a non-JSON reply
                // or statuscode 5 gives 0.
                int uid = 0;
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    int statusCode = json.optInt("statuscode");
                    if (statusCode == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) uid = data.optInt("uid");
                    }
                }
                // The callback is skipped when the activity that started the request is no longer
                // alive, so the open methods never start screens from a finished activity.
                if (callback != null && Utils.isActivityAlive(activity)) {
                    callback.onGetUid(uid);
                }
            }
        });
    }

    public interface UidCallback {
        void onGetUid(int uid);
    }

    /**
     * 判定UID是否在客服uid范围内
     * @param uid
     * @return
     */
    public static boolean isInServiceRange(int uid) {
        // Both bounds are inclusive: with min 100 and max 200, uids 100 and 200 are in range and
        // 201 is not. Both bounds are written to the error log on every call.
        int min = getServiceMinId();
        int max = getServiceMaxId();
        LogUtil.error("ServiceCenterUtil", "" + min);
        LogUtil.error("ServiceCenterUtil", "" + max);
        return uid >= min && uid <= max;
    }

    /**
     * 获取客服id最小值
     * @return
     */
    public static int getServiceMinId() {
        return ResourceConfig.getCustomerServiceUidMin();
    }

    /**
     * 获取客服id的最大值
     * @return
     */
    public static int getServiceMaxId() {
        return ResourceConfig.getCustomerServiceUidMax();
    }


    /**
     * 打开客服会话
     */
    public void openCustomerUserChat(final Activity activity, int status, int showId) {
        requestCustomerUser(activity, new UserInfoCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The chat opens over the activity at the top of ActivityStack when there is one,
                // falling back to the activity that made the request.
                Activity lastActivity = ActivityStack.getInstance().getTopActivity();
                if (lastActivity != null)
                    SobotChatManager.getInstance().openChat(lastActivity, result);
                else
                    SobotChatManager.getInstance().openChat(activity, result);

            }
        }, status, showId);
    }

    /**
     * 获取客服 相关信息
     */
    public void requestCustomerUser(final Activity activity, final UserInfoCallback callback, int status, int showId) {
        // This uses the same requesting flag as requestServiceUid, so this call is dropped while
        // either request is pending; unlike that method it shows no progress dialog.
        if (requesting) return;
        requesting = true;
        this.activity = activity;
        RequestParams params = new RequestParams();
        // showid travels in the request parameters while status goes into the URL query.
        params.put("showid", showId);
        String url = BaseHttpRequest.convertString(
                String.format(Locale.CHINA, "v2/users/customerUser?status=%d", status),
                1);
        ResponseParser parser = new ResponseParser(1);
        final BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this.activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                // A reply that is not a JSON object only clears the flag: there is no toast and no
                // callback.
                requesting = false;
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    int statusCode = json.optInt("statuscode");
                    String message = json.optString("message");
                    if (statusCode == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // On statuscode 0 the data object, which may be null, goes to the callback
                        // if the activity is still alive; any other code shows the server message
                        // as a toast.
                        if (callback != null && Utils.isContextAlive(activity)) {
                            callback.onResult(data);
                        }
                    } else
                        Utils.showShortToast(message);
                }
            }
        });
    }

    public interface UserInfoCallback {
        void onResult(JSONObject json);
    }

}
