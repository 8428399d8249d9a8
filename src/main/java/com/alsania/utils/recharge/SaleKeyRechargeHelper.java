/*
 * Runs the discounted-recharge flow for a sale key. triggerSaleKey sends task 200056 through the
 * activity with this class's Handler. handleResponse reads the offer, and when the success flag is
 * false and the cost is positive, showSaleKeyDialog opens a TrueLovePayView. Clicks in that view
 * come back to onClick, which pays through RechargePayment. Tracker events are sent at each step
 * when a trigger page is set. The constructor registers on EventBus, so release must be called to
 * unregister and to destroy the payment helper.
 */
package com.alsania.utils.recharge;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.net.ApiEndpoints;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.TrueLovePayView;
import com.sjmedia.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 特惠充值
 */
public class SaleKeyRechargeHelper implements View.OnClickListener {
    private PopupDialog dialog;
    private BaseActivity activity;
    private RechargePayment rechargeHelper;

    private int userId;
    private int roomId;
    private String saleKey;
    private String triggerPage;//触发特惠弹窗所在页面
    private boolean requesting;

    private double cost;
    private int weixinProductId;
    private int alipayProductId;

    /**
     * userId is read once from the stored login info and sent with every sale-key request.
     */
    public SaleKeyRechargeHelper(BaseActivity activity) {
        this.activity = activity;
        userId = PrefsStore.loadLoginInfo(activity).getUserId();
        EventBus.getDefault().register(this);
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    /**
     * The payment helper is created on the first payment and kept for later ones.
     */
    private void ensureRechargeHelper() {
        if (rechargeHelper == null) {
            rechargeHelper = new RechargePayment(new WeakReference<>(activity));
        }
    }

    /**
     * Removing queued messages means a response already waiting in the queue is not handled after
     * a reset.
     */
    public void reset() {
        saleKey = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rechargeHelper != null) {
            rechargeHelper.release();
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        reset();
        if (rechargeHelper != null) {
            rechargeHelper.destroy();
        }
    }

    private void showSaleKeyDialog(String rechargeText, int coinAmount, boolean showCoinAmount) {
        // One PopupDialog is reused; a call while it is showing does nothing and sends no tracking
        // event.
        if (dialog == null) {
            dialog = new PopupDialog();
        }

        if (dialog.isShowing()) {
            return;
        }

        if (!TextUtils.isEmpty(triggerPage)) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("SaleKeyAction")
                    .withPage("SaleKeyDialog")
                    .withAction("PageView")
                    .withParam("triggerPage", triggerPage)
                    .withParam("roomId", roomId)
                    .withParam("saleKey", saleKey)
                    .withParam("text", rechargeText)
                    .withParam("coinAmount", coinAmount)
                    .withType(EventType.View)
                    .build());
        }

        // This class is passed as the click listener, so the view's buttons call onClick. cost is
        // joined as a double, so 6.0 shows as "6.0元".
        TrueLovePayView trueLovePayView = new TrueLovePayView(this, activity, rechargeText, cost + "元", coinAmount + "秀币", showCoinAmount);
        dialog.show(activity, trueLovePayView.createView(), 1f, Gravity.BOTTOM, -1, DensityUtil.dpToPx(251.0F), 0, R.style.dialog);
        // The Exit event is sent on every dismissal, including when payWithProduct closes the
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("SaleKeyAction")
                        .withPage("SaleKeyDialog")
                        .withAction("PageView")
                        .withParam("triggerPage", triggerPage)
                        .withParam("roomId", roomId)
                        .withParam("saleKey", saleKey)
                        .withParam("text", rechargeText)
                        .withParam("coinAmount", coinAmount)
                        .withType(EventType.Exit)
                        .build());
            }
        });
    }

    public void triggerSaleKey(String saleKey) {
        // Only one request runs at a time, because requesting stays true until handleResponse
        // runs; an empty key is ignored.
        if (requesting) {
            return;
        }

        if (TextUtils.isEmpty(saleKey)) {
            return;
        }

        // In any other activity, roomId keeps its previous value, which starts at 0.
        if (activity instanceof AudioShowActivity) {
            roomId = ((AudioShowActivity) activity).getRoomId();
        }

        if (!TextUtils.isEmpty(triggerPage)) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("SaleKeyAction")
                    .withPage(triggerPage)
                    .withAction("TriggerSaleKey")
                    .withParam("roomId", roomId)
                    .withParam("saleKey", saleKey)
                    .withType(EventType.Click)
                    .build());
        }

        // The key is kept so that tracking, the dialog and the payment all report the same key;
        // reset or any H5RechargeEvent clears it.
        this.saleKey = saleKey;
        requesting = true;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("roomId", roomId);
        params.put("saleKey", saleKey);
        params.put("trackerAction", "TriggerSaleKey");
        ServiceTask task = new ServiceTask(200056, params);
        // handleResponse treats the message's what as the task id and its obj as the result map.
        activity.addTask(task, activity, handler);
    }

    private void payWithProduct(int type, int productId) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (!TextUtils.isEmpty(triggerPage)) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("SaleKeyAction")
                    .withPage("SaleKeyDialog")
                    .withAction("Charge")
                    .withParam("triggerPage", triggerPage)
                    .withParam("roomId", roomId)
                    .withParam("saleKey", saleKey)
                    .withParam("productId", productId)
                    .withType(EventType.Click)
                    .build());
        }

        ensureRechargeHelper();
        // The cost and product id come from the last 200056 response, together with the current
        // roomId.
        rechargeHelper.dispatchPay(type, productId, cost, roomId);
    }

    /**
     * Runs on the main thread; a payment result of either type clears saleKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(H5RechargeEvent event) {
        if (event.getType() == H5RechargeEvent.Type.PAY_SUCCESS) {
            TextUtils.isEmpty(saleKey);
        }
        saleKey = null;
    }

    @Override
    public void onClick(View v) {
        // WeChat pays with type 131 and Alipay with type 116, each using the product id from the
        // last response.
        switch (v.getId()) {
            case com.alsania.ui.R.id.iv_close:
                dialog.dismiss();
                break;
            case com.alsania.ui.R.id.ll_wechatpay:
                payWithProduct(131, weixinProductId);
                break;
            case com.alsania.ui.R.id.ll_alipay:
                payWithProduct(116, alipayProductId);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    private void handleResponse(Object... params) {
        // requesting is cleared before any other check, so a dead activity or a null result still
        // allows the next triggerSaleKey.
        requesting = false;
        if (!Utils.isActivityAlive(activity)) {
            return;
        }

        RequestDispatcher.removeRefreshable(activity);
        int taskId = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result == null)
            return;

        int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);
        switch (taskId) {
            case 200056:
                if (statusCode == 0) {
                    // Parsing happens only for status 0 with a non-null data object; a non-zero
                    // status shows the server message as a toast instead.
                    if (result.containsKey("data")) {
                        JSONObject data = (JSONObject) result.get("data");
                        if (data == null) {
                            return;
                        }

                        boolean success = data.optBoolean("success");
                        String rechargeText = data.optString("text");
                        // cost and both product ids are stored on the instance because
                        // payWithProduct reads them later, after a button click.
                        cost = data.optDouble("cost");
                        weixinProductId = data.optInt("weixinProductId");
                        alipayProductId = data.optInt("alipayProductId");
                        int coinAmount = data.optInt("coinAmount");
                        boolean showCoinAmount = data.optBoolean("showCoinAmount");

                        // When success is true no dialog opens; only a Success event is tracked,
                        // with its action read from the result's trackerAction entry.
                        if (success) {
                            if (!TextUtils.isEmpty(triggerPage)) {
                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("SaleKeyAction")
                                        .withPage(triggerPage)
                                        .withAction((String) result.get("trackerAction"))
                                        .withParam("roomId", roomId)
                                        .withParam("saleKey", saleKey)
                                        .withType(EventType.Success)
                                        .build());
                            }
                            return;
                        }

                        // A cost of 0 or less shows nothing; a missing cost also fails this check,
                        // because optDouble returns NaN for it.
                        if (cost > 0.0) {
                            showSaleKeyDialog(rechargeText, coinAmount, showCoinAmount);
                        }
                    }
                } else {
                    Utils.showShortToast(message);
                }
                break;
        }
    }
}
