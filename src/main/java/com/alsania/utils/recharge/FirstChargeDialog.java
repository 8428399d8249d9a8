/*
 * Shows a first-recharge offer popup in the audio room and hands the user's channel choice to
 * RechargePayment. The constructor registers with EventBus and starts a product-list ServiceTask.
 * Its result comes back through ChargeHandler, and parseProducts keeps the product priced 1 and
 * its per-channel product ids. The popup opens from a JobEvent or from showFirstChargeIfNeeded,
 * and each pay button calls payFirstCharge. onNewIntent clears the showing flag and queued
 * messages, while onDestroy unregisters everything and destroys the payment helper.
 */
package com.alsania.utils.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.config.ResourceApi;
import com.alsania.domain.ProductsInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.event.JobEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首冲礼包
 *
 */
public class FirstChargeDialog implements LifecycleObserver {
    private AudioShowActivity activity;
    /**
     * Delivers the product-list task result. onDestroy sets it to null, and ChargeHandler then
     * ignores any message still being delivered.
     */
    private ChargeHandler chargeHandler = new ChargeHandler();
    private ProductsInfo firstChargeProduct;
    /**
     * Product ids for the two channels, filled by parseProducts. Each stays -1 when the price-1
     * product has no entry of that type.
     */
    private int wechatProductId = -1;
    private int alipayProductId = -1;
    /**
     * Set once the list request returns, whatever its status, so payFirstCharge can tell "still
     * loading" apart from "no offer".
     */
    private boolean priceListLoaded;
    private PopupDialog dialog;
    /**
     * Set when the popup is first built and cleared only in onNewIntent; dismissing the popup
     * leaves it true.
     */
    private boolean dialogShowing;
    private RechargePayment payHelper;

    public FirstChargeDialog(AudioShowActivity activity) {
        // Paired with unregister() in onDestroy.
        register();
        this.activity = activity;
        EventBus.getDefault().register(this);
        // Needs activity to be assigned first, because the task is queued on it.
        loadProductList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(JobEvent event) {
        // args[0] must be an Integer and args[1] a String. Only args[0] == 1 together with code ==
        // 1 does anything.
        switch ((int) event.args[0]) {
            case 1:
                switch (event.code) {
                    case 1:
                        // The same gate showFirstChargeIfNeeded uses; a stored state of 1
                        // suppresses the popup. This path does not check dialogShowing.
                        if (LoginInfoPrefs.getInstance().getFirstGameState() == 1) {
                            return;
                        }
                        reportPopupCallback((String) event.args[1]);
                        showFirstChargeDialog();


                        break;
                }
                break;
        }
    }

    private void reportPopupCallback(String popupJson) {
        // Needs an anchor, a non-empty JSON string, a non-empty popupKey and a positive room id.
        // If any is missing, no request is sent.
        if (activity.mCurrentAnchor != null && !TextUtils.isEmpty(popupJson)) {
            try {
                int roomId = activity.getRoomId();
                JSONObject jsonObject = new JSONObject(popupJson);
                String popupKey = jsonObject.optString("popupKey");
                if (!TextUtils.isEmpty(popupKey) && roomId > 0) {
                    // For example, {"popupKey":"k"} in room 88 sends popupKey=k and roomId=88 to
                    // this path with the user id appended.
                    String api = String.format(Locale.CHINA, "v2/crystal/sendPopup/callback/%d", PrefsStore.getLoginInfo().getUserId());
                    HashMap<Object, Object> params = new HashMap<Object, Object>();
                    params.put("popupKey", popupKey);
                    params.put("roomId", roomId);
                    // No response handler is given, so any reply is ignored.
                    ResourceApi.execute(ApiClient.getInstance().buildCoalesceUrl(api, params), new RequestParams(), new ResponseParser(3), null);
                }
            } catch (JSONException e) {
                // Malformed popup JSON is only printed, and nothing is reported.
                e.printStackTrace();
            }
        }
    }

    public void showFirstChargeDialog() {
        // A non-null dialog means one is already on screen, so a repeated call does not stack a
        // second popup.
        if (dialog == null) {
            dialogShowing = true;
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room")
                    .withPage("FirstCharge")
                    .withAction("ChargePage")
                    .withType(EventType.View)
                    .withParam("roomId", activity.getRoomId())
                    .build());
            dialog = new PopupDialog();
            View v = LayoutInflater.from(activity).inflate(R.layout.room_first_recharge_layout, null);
            v.findViewById(R.id.recharge_button_wechat).setOnClickListener(v1 -> onWechatClick(v1));
            v.findViewById(R.id.recharge_button_alipay).setOnClickListener(v1 -> onAlipayClick(v1));
            v.findViewById(R.id.v_close).setOnClickListener(v12 -> onCloseClick(v12));
            dialog.show(activity, v, 1f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
            // The dismiss listener clears the field, which lets the next call build a new popup.
            dialog.setOnDismissListener(o -> onDialogDismiss(o));
        }
    }

    private void onWechatClick(View view) {
        payFirstCharge(true);
    }

    private void onAlipayClick(View view) {
        payFirstCharge(false);
    }

    private void onCloseClick(View view) {
        // Dismissing runs onDialogDismiss, which clears the field and tracks the exit.
        dialog.dismiss();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // Qualified because the parameter has the same name as the field.
        FirstChargeDialog.this.dialog = null;
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Room")
                .withPage("FirstCharge")
                .withAction("Exit")
                .withType(EventType.Click)
                .withParam("roomId", activity.getRoomId())
                .build());
    }

    /**
     * 尝试弹窗
     *
     * @return true:成功执行弹窗操作.false:未弹窗
     */
    public boolean showFirstChargeIfNeeded() {
        // Once a popup has been shown, this returns false until onNewIntent resets the flag, even
        // after the popup is dismissed.
        if (dialogShowing) {
            return false;
        }
        if (LoginInfoPrefs.getInstance().getFirstGameState() == 1) {
            return false;
        }
        showFirstChargeDialog();
        return true;
    }

    /**
     * 支付首充
     */
    private void payFirstCharge(boolean isWechat) {
        // While the list request is still pending, the user is asked to try again.
        if (!priceListLoaded) {
            Utils.showMessage("正在初始化充值列表，请稍后再试");
            return;
        }
        // The list loaded but had no product priced 1, so the popup is simply closed.
        if (firstChargeProduct == null) {
            dialog.dismiss();
            return;
        }
        if (payHelper == null)
            payHelper = new RechargePayment(new WeakReference<>(activity));
        if (isWechat) {
            // 131 and 116 are the type codes that RechargePayment.dispatchPay routes to WeChat and
            // Alipay.
            payHelper.dispatchPay(131, wechatProductId, firstChargeProduct.price, activity.getRoomId());
        } else {
            payHelper.dispatchPay(116, alipayProductId, firstChargeProduct.price, activity.getRoomId());
        }
        dialog.dismiss();
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Room")
                .withPage("FirstCharge")
                .withAction("ChargeChannel")
                .withType(EventType.Click)
                .withParam("roomId", activity.getRoomId())
                .withParam("Channel", isWechat ? 2 : 1)
                .withParam("Price", firstChargeProduct.price)
                .build());
    }

    /**
     * 加载产品列表
     */
    private void loadProductList() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        ServiceTask task = new ServiceTask(100135, params);
        activity.addTask(task, activity, chargeHandler);
    }

    private void handleTaskResult(Object... msg) {
        // Called with a null context, so progress is hidden globally and not for this activity.
        Utils.hideProgress((Context) null);
        // msg holds what, obj and arg1 in that order, as packed by ChargeHandler.
        int what = (Integer) msg[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) msg[1];
        if (result == null)
            return;
        int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        if (what == 100135) {
            if (ApiEndpoints.pendingCount == statusCode) {
                // Products are read only when the status matches pendingCount, the status check
                // used for every response in these files.
                List<ProductsInfo> productsInfos = (List<ProductsInfo>) result.get("variableProductsInfos");
                parseProducts(productsInfos);
            }
            // Set even on a failed status, so a later pay tap dismisses the popup instead of
            // waiting.
            priceListLoaded = true;
        }
    }

    private void parseProducts(List<ProductsInfo> productsInfos) {
        for (ProductsInfo productsInfo : productsInfos) {
            // Only the product priced exactly 1 counts. If several match, the last one in the list
            // wins.
            if (productsInfo.price == 1) {
                this.firstChargeProduct = productsInfo;
                for (ProductsInfo.RechargeType rechargeType : productsInfo.products) {
                    // Types other than 131 and 116 are ignored.
                    if (rechargeType.type == 131) {
                        wechatProductId = rechargeType.productId;
                    } else if (rechargeType.type == 116) {
                        alipayProductId = rechargeType.productId;
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent() {
        // Lets the popup be offered again for the new intent. A list result still queued is
        // discarded.
        dialogShowing = false;
        if (chargeHandler != null)
            chargeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (chargeHandler != null) {
            chargeHandler.removeCallbacksAndMessages(null);
            // Nulling the handler makes ChargeHandler drop any message that is already being
            // delivered.
            chargeHandler = null;
        }
        if (payHelper != null) {
            payHelper.destroy();
        }
        unregister();
    }

    private class ChargeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Forwards the fields in the order handleTaskResult reads them.
            if (chargeHandler != null)
                handleTaskResult(msg.what, msg.obj, msg.arg1);
        }
    }
}
