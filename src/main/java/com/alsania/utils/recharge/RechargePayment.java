/*
 * Starts a payment for one product through a channel chosen by an integer type: the Alipay SDK,
 * the WeChat SDK, a web page reached through a ServiceTask, or a Lakala web page. The Alipay,
 * WeChat and Lakala paths first send an order request. Each response callback checks that the
 * activity is alive, clears payInProgress, hides progress, and then continues only if the status
 * matches pendingCount. Alipay then pays on a worker thread and sends the result to payHandler,
 * which posts an H5RechargeEvent. WeChat copies the order fields, signs them and sends a PayReq.
 * release stops both handlers, and their null checks then drop late messages.
 */
package com.alsania.utils.recharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alsania.config.ResourceConfig;
import com.alsania.payment.AlipayResult;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.YBWebviewRecharge;
import com.alsania.utils.AppConfig;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class RechargePayment {
    /**
     * Created anew for each WeChat payment and filled from the order response by buildPayParams.
     */
    private PayReq payReq;
    private IWXAPI wxApi;
    /**
     * Held weakly so a pending payment does not keep the activity alive. isActivityAlive guards
     * every use.
     */
    private WeakReference<BaseActivity> activityRef;
    private int userId;
    /**
     * Set when an order request starts and cleared when its response or task result is handled.
     * While it is set, dispatchPay refuses new payments.
     */
    private boolean payInProgress;
    // 支付宝支付结果处理Handler
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // release() nulls this field, and any message that arrives afterwards is ignored.
            if (payHandler == null)
                return;
            try {
                // Only the Alipay worker thread sends what 0, with the map returned by payV2.
                if (msg.what == 0) {
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = result.getResult();
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new H5RechargeEvent());
                    } else {
                        // Any status other than 9000 posts a PAY_FAILED event. For 8000 nothing
                        // more is shown, 6001 shows a cancel message, and every other status shows
                        // the pay-failed toast.
                        EventBus.getDefault().post(new H5RechargeEvent(H5RechargeEvent.Type.PAY_FAILED));
                        if (!TextUtils.equals(resultStatus, "8000")) {
                            if (TextUtils.equals(resultStatus, "6001")) {
                                Utils.showMessage("取消支付");
                            } else {
                                Utils.showToast(R.string.pay_failed);
                            }
                        }
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Also catches a ClassCastException if obj is not the expected map.
                e.printStackTrace();
            }
        }
    };
    /**
     * WeChat order values, overwritten on each order response and read by buildPayParams.
     */
    String appId = "";
    String partnerId = "";
    String nonceStr = "";
    String timeStamp = "";
    String prepayId = "";
    String sign = "";

    // Handler of updating data from network
    private Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (callbackHandler != null)
                handleTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    public RechargePayment(WeakReference<BaseActivity> activityRef) {
        this.activityRef = activityRef;
        // The activity must still exist here. The user id is read once and used in every later
        // order from this object.
        userId = PrefsStore.loadLoginInfo(activityRef.get()).getUserId();

        // Replaces the shared AppConfig.signKey with the configured WeChat key only when that key
        // is non-empty; otherwise the existing value is kept.
        if (ResourceConfig.getWxPayApiKey() != null && !TextUtils.isEmpty(ResourceConfig.getWxPayApiKey()))
            AppConfig.signKey = ResourceConfig.getWxPayApiKey();

    }

    public void pay(int type, int productId, double productPrice) {
        // A room id of 0 means the orders omit the roomId parameter.
        dispatchPay(type, productId, productPrice, 0);
    }

    public void dispatchPay(int type, int productId, double productPrice, int roomId) {
        // Blocks a second payment while an order request is in flight.
        if (payInProgress) {
            Utils.showToast(R.string.paying_wait);
            return;
        }
        if (type == 116) {
            payByAlipay(productId, productPrice, roomId);
        } else if (type == 131) {
            payByWeChat(productId, productPrice, roomId);
        } else if (type == 121) {
            // This path ignores price and roomId.
            requestYbPay(productId);
        } else if (type == 135) {
            // Any other type does nothing.
            payByLakala(productId, productPrice, roomId);
        }
    }

    public void release() {
        if (payHandler != null) {
            // Drops any queued results before the field is nulled, so the handlers' null checks
            // stop later deliveries.
            payHandler.removeCallbacksAndMessages(null);
            payHandler = null;
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }
    }

    public void destroy() {
        release();
    }

    private boolean isActivityAlive() {
        // False when there is no reference, the activity was collected, or it is finishing.
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    private void payByAlipay(int productId, double price, int roomId) {
        if (!isActivityAlive())
            return;
        payInProgress = true;
        Utils.showProgress(activityRef.get());
        RequestParams params = new RequestParams();
        // The roomId parameter is sent only for a non-zero room.
        if (roomId != 0)
            params.put("roomId", roomId);
        params.put("fuid", userId);
        params.put("type", 116);
        params.put("payType", "AlipayApp");
        params.put("productId", productId);
        params.put("fee", price);
        params.put("channelId", AppConfig.channelId);
        String url = BaseHttpRequest.convertString(ApiEndpoints.payOrderPath, 1);
        ResponseParser parser = new ResponseParser(3);
        BaseHttpRequest request = new BaseHttpRequest(url,
                params, parser, activityRef.get());
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (!isActivityAlive())
                    return;
                // If the activity has died by now, the callback returns first and this flag stays
                // set.
                payInProgress = false;
                Utils.hideProgress(activityRef.get());
                HashMap<Object, Object> result = com.alsania.net.ResponseParser.parsePayOrder((String) response);
                int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
                if (statusCode == ApiEndpoints.pendingCount) {
                    final Integer ret = (Integer) result.get("ret");
                    final String retMsg = (String) result.get("retmsg");
                    // ret 0 means retmsg holds the order string for the Alipay SDK; any other ret
                    // shows retmsg as the message.
                    if (ret != null && ret == 0) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAlive())
                                    return;
                                // payV2 blocks until the payment ends, which is why it runs on its
                                // own thread and not the caller's.
                                PayTask alipay = new PayTask(activityRef.get());
                                Map<String, String> result = alipay.payV2(retMsg, true);

                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                // payHandler may already be null if release ran during the
                                // payment.
                                if (payHandler != null)
                                    payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Utils.showMessage(retMsg);
                    }
                } else {
                    Utils.showToast(R.string.pay_failed);
                }
            }

        });
    }

    private void payByWeChat(int productId, double price, int roomId) {
        if (!isActivityAlive())
            return;

        LogUtil.log("toWxPay", "wxPay");

        payReq = new PayReq();
        // The API must be created and registered with the app id before it can check installation
        // or send requests.
        wxApi = WXAPIFactory.createWXAPI(activityRef.get(), AppConfig.wxAppId);
        wxApi.registerApp(AppConfig.wxAppId);
        // This check comes before payInProgress is set, so a missing app leaves no payment
        // pending.
        if (!wxApi.isWXAppInstalled()) {
            Utils.showToast(R.string.no_install_wx_tip);
            return;
        }

        payInProgress = true;
        Utils.showProgress(activityRef.get());
        RequestParams params = new RequestParams();
        if (roomId != 0)
            params.put("roomId", roomId);
        params.put("fuid", userId);
        params.put("type", 131);
        params.put("payType", "WexinApp");
        params.put("productId", productId);
        params.put("fee", price);
        params.put("channelId", AppConfig.channelId);
        String url = BaseHttpRequest.convertString(ApiEndpoints.payOrderPath, 1);
        ResponseParser parser = new ResponseParser(3);
        BaseHttpRequest request = new BaseHttpRequest(url,
                params, parser, activityRef.get());
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (!isActivityAlive())
                    return;
                payInProgress = false;
                Utils.hideProgress(activityRef.get());

                HashMap<Object, Object> result = com.alsania.net.ResponseParser.parsePayOrder((String) response);
                int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
                // The response fields are copied into instance fields, which buildPayParams then
                // reads to fill payReq.
                if (statusCode == ApiEndpoints.pendingCount) {
                    appId = AppConfig.wxAppId;
                    partnerId = (String) result.get("mch_id");
                    prepayId = (String) result.get("prepay_id");
                    payReq.packageValue = "Sign=WXPay";
                    nonceStr = (String) result.get("nonce_str");
                    timeStamp = (String) result.get("timeStamp");
                    sign = (String) result.get("sign");
                    buildPayParams();
                } else {
                    Utils.showToast(R.string.pay_failed);
                }
            }

        });
    }

    /**
     * The keys are added in alphabetical order, and signParams joins them in list order, so the
     * order here decides the signature.
     */
    private void buildPayParams() {
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = signParams(signParams);
        Log.e("orion", signParams.toString());

        sendWxRequest();
    }

    private void sendWxRequest() {
        // Registers again before sending, in case the earlier registration used another app id
        // value.
        wxApi.registerApp(AppConfig.wxAppId);
        wxApi.sendReq(payReq);
    }

    /**
     * For pairs appid=A, noncestr=N, package=Sign=WXPay, partnerid=P, prepayid=Q and timestamp=T
     * with key K, the string hashed is
     * appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K. Its MD5 is
     * taken over default-charset bytes and then uppercased.
     */
    private String signParams(List<NameValuePair> params) {
        StringBuilder signStr = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            signStr.append(params.get(i).getName());
            signStr.append('=');
            signStr.append(params.get(i).getValue());
            signStr.append('&');
        }
        signStr.append("key=");
        signStr.append(AppConfig.signKey);
        String sign = Md5Utils.md5(signStr.toString().getBytes()).toUpperCase();
        Log.e("orion", sign);
        return sign;

    }

    private void requestYbPay(int productId) {
        if (!isActivityAlive())
            return;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        // Reads the user id from stored login info again rather than using the cached field.
        params.put("fuid", PrefsStore.loadLoginInfo(activityRef.get()).getUserId());
        params.put("type", 121);
        params.put("category", 1);
        params.put("product_id", productId);
        // The result comes back on callbackHandler with what 10076 and is handled in
        // handleTaskResult.
        activityRef.get().addTask(new ServiceTask(10076, params), activityRef.get(), callbackHandler);
        payInProgress = true;
        Utils.showProgress(activityRef.get());
    }

    public void handleTaskResult(Object... msg) {
        if (!isActivityAlive())
            return;
        Utils.hideProgress(activityRef.get());
        int what = (Integer) msg[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) msg[1];
        if (result == null)
            return;

        int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String statusMsg = (String) result.get(ApiEndpoints.messageKey);
        // Only what 10076 is handled. payInProgress is cleared whatever the status.
        if (what == 10076) {
            payInProgress = false;
            if (statusCode == ApiEndpoints.pendingCount) {
                Integer ret = (Integer) result.get("ret");
                String retMsg = (String) result.get("retmsg");
                // On success, retmsg is the URL opened in the web recharge screen.
                Intent intent = new Intent(activityRef.get(), YBWebviewRecharge.class);
                intent.putExtra("url", retMsg);
                intent.putExtra("title", "充值");
                activityRef.get().startActivity(intent);
            } else {
                Utils.showMessage(statusMsg);
            }
        }
    }

    private void payByLakala(int productId, double price, int roomId) {
        if (!isActivityAlive())
            return;

        payInProgress = true;
        Utils.showProgress(activityRef.get());
        RequestParams params = new RequestParams();
        if (roomId != 0)
            params.put("roomId", roomId);
        params.put("fuid", userId);
        params.put("type", 135);
        params.put("payType", "Lakala");
        params.put("productId", productId);
        params.put("fee", price);
        // Lakala orders use a fixed channel id and their own order path rather than
        // AppConfig.channelId.
        params.put("channelId", 10003);
        String url = BaseHttpRequest.convertString("v2/pay/order/lakala", 1);
        ResponseParser parser = new ResponseParser(3);
        BaseHttpRequest request = new BaseHttpRequest(url,
                params, parser, activityRef.get());
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (!isActivityAlive())
                    return;
                payInProgress = false;
                Utils.hideProgress(activityRef.get());
                HashMap<Object, Object> result = com.alsania.net.ResponseParser.parseLakalaPay((String) response);
                int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
                String statusMsg = (String) result.get(ApiEndpoints.messageKey);
                if (statusCode == ApiEndpoints.pendingCount) {
                    String lakalaResponse = (String) result.get("lakalaResponse");
                    String orderId = (String) result.get("payOrderNo");
                    // A success status with an empty lakalaResponse is still shown as a failed
                    // payment.
                    if (!TextUtils.isEmpty(lakalaResponse)) {
                        Intent intent = new Intent(activityRef.get(), YBWebviewRecharge.class);
                        intent.putExtra("url", lakalaResponse);
                        // Started for result with request code 5, so the calling activity receives
                        // the outcome.
                        activityRef.get().startActivityForResult(intent, 5);
                    } else {
                        Utils.showToast(R.string.pay_failed);
                    }
                } else {
                    Utils.showMessage(statusMsg);
                }
            }
        });

    }
}
