/*
 * Runs an Alipay or WeChat payment from a JSON payload and reports the outcome as a PayResult2
 * through the callback of the latest pay call. Alipay runs on a new thread whose result map goes
 * to a Handler that shows a toast and picks the success or failure callback. WeChat sends a PayReq
 * to the WeChat app, then waits for a WxPayEvent posted on EventBus and unregisters after handling
 * one with a stored order id.
 */
package com.alsania.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ThirdPartyPayer {
    private PayReq payReq;
    private IWXAPI wxApi;

    private String alipayOrderId;
    private String wxOrderId;

    /**
     * Shared by both channels and replaced by each pay call, so only the latest caller is
     * notified.
     */
    private PayCallback<PayResult2> callback;


    /**
     * Bound to the looper of the thread that creates this object; Alipay results are handled
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Only what == 0, the value the Alipay thread sends, is handled.
                if (msg.what == 0) {
                    @SuppressWarnings("unchecked")
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    String rs = result.getResult();
                    String rc = result.getResultStatus();

                    PayResult2 payResult = new PayResult2();
                    payResult.setResult(rs);
                    payResult.setPayChannel(2);
                    payResult.setOrderId(alipayOrderId);

                    // Only status 9000 counts as success; 8000, 6001 and all other statuses call
                    // onFailure and differ only in the toast shown.
                    if (TextUtils.equals(rc, "9000")) {
                        Utils.showToastResource(R.string.pay_succeed);
                        callback.onSuccess(payResult);
                    } else {
                        callback.onFailure(payResult);
                        if (TextUtils.equals(rc, "8000")) {
                            Utils.showToastResource(R.string.pay_result_need_confirm);
                        } else if (TextUtils.equals(rc, "6001")) {
                            Utils.showToastResource(R.string.pay_cancel);
                        } else {
                            Utils.showToastResource(R.string.pay_failed);
                        }
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void payWithAlipay(String payDataStr, final Activity act, PayCallback<PayResult2> callback) {
        this.callback = callback;

        // Parsed on the calling thread, so alipayOrderId is set before the worker thread starts.
        final String payStr = parseAlipayOrder(payDataStr);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                // payV2 blocks until the user finishes in Alipay, which is why it runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(payStr, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Missing keys give empty strings from optString; invalid JSON is logged, returns an empty
     * order string and leaves alipayOrderId unchanged.
     */
    private String parseAlipayOrder(String payDataStr) {
        String result = "";
        try {
            JSONObject obj = new JSONObject(payDataStr);
            alipayOrderId = obj.optString("orderId");
            result = obj.optString("alipayMsg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayEvent event) {
        if (!TextUtils.isEmpty(wxOrderId)) {
            PayResult2 payResult = new PayResult2();
            payResult.setOrderId(wxOrderId);
            payResult.setPayChannel(1);

            if (event.getResult() == 1) {
                callback.onSuccess(payResult);
            } else {
                callback.onFailure(payResult);
            }

            // Reached only when an order id was present, so an event with an empty id leaves the
            // subscription in place.
            EventBus.getDefault().unregister(this);
        }
    }

    public void payWithWeChat(String payDataStr, Activity activity, PayCallback<PayResult2> callback) {
        this.callback = callback;
        try {
            JSONObject obj = new JSONObject(payDataStr);
            payReq = new PayReq();

            wxApi = WXAPIFactory.createWXAPI(activity, AppConfig.wxAppId);
            wxApi.registerApp(AppConfig.wxAppId);

            wxOrderId = obj.optString("orderId");
            payReq.appId = obj.optString("appId");
            payReq.partnerId = obj.optString("");
            payReq.prepayId = obj.optString("prepayId");
            // Fixed package value for every WeChat request; the other fields come from the
            // payload.
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = obj.optString("nonceStr");
            payReq.timeStamp = obj.optString("timeStamp");
            payReq.sign = obj.optString("sign");

            wxApi.sendReq(payReq);
            // Registration follows sendReq, so invalid JSON earlier in the try skips both.
            registerEventBus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
