/*
 * Shows a lucky-bag recharge prompt inside an AudioShowActivity. createDialog inflates the layout
 * and wires its buttons. requestRecharge then asks the server how much must be recharged for a
 * gift, fills the views and calls show. Because requestRecharge writes into the views that
 * createDialog builds, createDialog has to run first. A dismiss clears the dialog, so the next
 * createDialog builds a fresh one. MessageHandler feeds handleResponse, which parses products into
 * the id fields, and onDestroy stops that message flow.
 */
package com.alsania.utils.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.ProductsInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 福袋充值弹窗
 */
public class LuckyBagRechargeDialog implements LifecycleObserver {

    /**
     * 派发消息用的Handler
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * 弹窗辅助类
     */
    private PopupDialog dialog;
    /**
     * 可选择的充值信息
     */
    private ProductsInfo selectedProduct;
    /**
     * 产品列表请求是否已返回
     */
    private boolean productsLoaded;
    /**
     * 微信支付
     */
    private int wxProductId = -1;
    /**
     * 支付宝支付
     */
    private int alipayProductId = -1;
    /**
     * Used to inflate the layout, show the dialog, read strings and open the recharge screen.
     */
    private AudioShowActivity activity;

    private View contentView;
    private ImageView giftImage;
    private TextView titleText;
    private TextView rechargeText;
    private TextView returnText;
    private TextView giftNameText;
    private TextView giftText;
    private TextView goldText;

    public LuckyBagRechargeDialog(AudioShowActivity activity) {
        register();
        this.activity = activity;
    }

    /**
     * Does nothing when no dialog exists, for example after a dismiss and before the next
     * createDialog.
     */
    public void show() {
        if (dialog != null)
            dialog.show(activity, contentView, 1f, Gravity.CENTER, -1, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
    }

    public void createDialog() {
        // The dialog and its views are built once and reused until onDismiss sets dialog back to
        // null.
        if (dialog == null) {
            dialog = new PopupDialog();
            contentView = LayoutInflater.from(activity).inflate(R.layout.room_luck_back_recharge_layout, null);
            // The Alipay button does not pay here; it closes the prompt and opens the default
            // recharge screen.
            contentView.findViewById(R.id.iv_recharge_zfb).setOnClickListener(v -> onAlipayClick(v));

            rechargeText = (TextView) contentView.findViewById(R.id.tv_recharge);
            returnText = (TextView) contentView.findViewById(R.id.tv_recharge_return);
            titleText = (TextView) contentView.findViewById(com.sobot.chat.R.id.tv_title);
            goldText = (TextView) contentView.findViewById(R.id.tv_gold_xiubi);
            giftText = (TextView) contentView.findViewById(R.id.tv_gift_xiubi);
            giftNameText = (TextView) contentView.findViewById(R.id.tv_gift_name);
            giftImage = (ImageView) contentView.findViewById(R.id.iv_recharge_gift_iv);
            contentView.findViewById(R.id.v_close).setOnClickListener(v -> onCloseClick(v));
            dialog.setOnDismissListener(di -> onDismiss(di));
        }
    }

    /**
     * 支付宝充值
     *
     * @param v
     */
    private void onAlipayClick(View v) {
        dialog.dismiss();
        ActivityLauncher.openRechargeDefault(activity);
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        dialog.dismiss();
    }

    private void onDismiss(DialogInterface di) {
        dialog = null;
    }

    /**
     * 充值福袋
     *
     * @param giftId
     * @param hours
     */
    public void requestRecharge(int giftId, long hours) {
        RequestParams httpParams = new RequestParams();
        HashMap<Object, Object> param = new HashMap<>();
        // Only giftId goes into the query string of the GET URL; httpParams stays empty, and hours
        // is used only for the title text.
        param.put("giftId", giftId);
        LogUtil.info("EnBaseHttpParser", "EnBaseHttpParserHttpParams:" + httpParams.toString());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/users/luckyBags/recharge", param);
        ResponseParser responseParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, httpParams, responseParser, ShowSelfApp.getContext());
        LogUtil.info("EnBaseHttpParser", "EnBaseHttpParser:" + request);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object data) {
                JSONObject result = (JSONObject) data;
                if (result != null) {
                    int statuscode = result.optInt("statuscode");
                    // A statuscode of 0 marks success; any other code, or a null result, leaves
                    // the prompt hidden.
                    if (statuscode == 0) {
                        JSONObject bData = result.optJSONObject("data");
                        JSONObject giftData = bData.optJSONObject("giftData");
                        double needRecharge = bData.optDouble("needRecharge");
                        // needRecharge is joined as a double, so 6.0 shows as "充值6.0元".
                        rechargeText.setText("充值" + needRecharge + "元");
                        giftNameText.setText(giftData.optString("name"));
                        giftText.setText(giftData.optInt("price") + "秀币");
                        // Coins are the yuan amount times 100, rounded to the nearest whole coin. For
                        // example, 6.5 gives 650 and 0.999 gives 100.
                        goldText.setText(Math.round(bData.optDouble("needRecharge") * 100) + "秀币");
                        ImageLoader2.loadFromView(giftData.optString("picUrl"), giftImage);
                        // More than 24 hours is shown as whole days, truncated, so 50 hours gives
                        // 2 days. Twenty-four hours or less is shown as hours, so 24 gives
                        // "还剩24小时".
                        if (hours > 24) {
                            titleText.setText(String.format(activity.getString(R.string.luck_only_day), (int) (hours / 24)));
                        } else {
                            titleText.setText("还剩" + hours + "小时");
                        }
                        // show runs only after every view has been filled, so the prompt opens
                        // with this response's values.
                        show();
                    }
                }
            }
        });
    }

    /**
     * 处理操作返回值
     *
     * @param params
     */
    private void handleResponse(Object... params) {
        Utils.dismissProgress((Context) null);
        // MessageHandler passes what, obj and arg1 in that order, so the task id is the message's
        // what and the result map is its obj.
        int taskId = (Integer) params[0];
        final HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result == null)
            return;
        int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        switch (taskId) {
            // For task 100135 the product list is parsed only when the status equals
            // ApiEndpoints.pendingCount, but productsLoaded is set for any status once a non-null
            // result arrives.
            case 100135:
                if (ApiEndpoints.pendingCount == statusCode) {
                    parseProducts((List<ProductsInfo>) result.get("variableProductsInfos"));
                }
                productsLoaded = true;
                break;
        }
    }

    /**
     * 解析产品列表
     *
     * @param productsInfos
     */
    private void parseProducts(List<ProductsInfo> productsInfos) {
        // Only products priced 1 are used. When several match, each later one replaces
        // selectedProduct and overwrites any id whose type it contains. Type 131 fills wxProductId
        // and type 116 fills alipayProductId. Other types are ignored, and an id stays -1 if its
        // type never appears.
        for (ProductsInfo info : productsInfos) {
            LogUtil.info("ProductsInfo", "ProductsInfo:" + info.price);
            if (info.price != 1)
                continue;
            selectedProduct = info;
            for (ProductsInfo.RechargeType type : info.products) {
                if (type.type == 131) {
                    wxProductId = type.productId;
                } else if (type.type == 116) {
                    alipayProductId = type.productId;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Queued messages are removed first, then the field is nulled, so MessageHandler ignores
        // anything that still arrives.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unregister();
    }

    @Override
    public void onNewIntent() {

    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The null check stops any handling after onDestroy has cleared the handler.
            if (handler != null) {
                handleResponse(msg.what, msg.obj, msg.arg1);
            }
        }
    }


}
