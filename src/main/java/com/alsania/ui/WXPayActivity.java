/*
 * Lets the user pick a recharge amount and pay it through the WeChat SDK. onCreate reads the
 * title, type and category extras, sets up the views and submits task 10075; refresh turns the
 * returned recharge_list into picker labels, and the picker records the chosen money and
 * productId. Pressing the right nav button after an amount is chosen calls createOrder, which
 * checks that WeChat is installed and posts productId to the channel endpoint. A successful reply
 * fills the order fields, prepareAndSend signs them into payReq, and sendToWeixin hands payReq to
 * the WeChat app. The money and paying fields decide whether a press starts an order.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.domain.RechargeValue;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.JsonParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.AppConfig;
import com.alsania.utils.HashUtil;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付界面类
 */
public class WXPayActivity extends BaseActivity {

    /**
     * Read from the "category" extra with default 1 and sent with the list request; value 1 builds
     * labels from the gold strings, and any other value builds them from the VIP and day strings.
     */
    private int category;   // 充值类型 1:金币页面 &2:VIP页面的充值金额
    /**
     * 传入的变量
     */
    private String title;
    /**
     * Taken from the "type" extra with default 131 and sent only with the list request;
     * createOrder posts its own literal 131 instead of this field.
     */
    private int rechargeType;

    private TextView amountText;//充值的金额
    private LinearLayout typeLayout;
    /**
     * Filled from the list reply; itemNames is built index for index from it, so the position a
     * picker reports maps straight back to an entry here.
     */
    List<RechargeValue> rechargeList;
    String[] itemNames;

    private Button payButton;
    /**
     * Created and registered only inside createOrder, which therefore has to run before
     * sendToWeixin reads this field.
     */
    private IWXAPI wxApi;
    /**
     * Created once in onCreate and reused for every order; prepareAndSend overwrites each field it
     * sends before the request goes out.
     */
    PayReq payReq;
    /**
     * These six strings hold the latest order reply until prepareAndSend copies them into payReq;
     * the reply's sign is stored here, but payReq.sign is computed locally by signParams.
     */
    String appId = "";
    String mchId = "";
    String nonceStr = "";
    String timeStamp = "";
    String prepayId = "";
    String sign = "";

    /**
     * Stays 0 until the user picks an item, and the pay button treats 0 as "nothing chosen".
     */
    private int money; // 提交的金额
    /**
     * Set to the first entry's product id when the list loads, then replaced by whichever entry
     * the user picks.
     */
    int productId;
    /**
     * Set true just before the order request and cleared when a reply arrives; a press while it is
     * true shows a wait toast instead of sending a second order.
     */
    boolean paying = false;//支付中状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        // Clears the app-wide attached flag on entry, so onResume only closes this screen if other
        // code sets the flag again while it is in the background.
        ShowSelfApp.getInstance2().setActivityAttached(false);
        title = getIntent().getStringExtra("title");
        rechargeType = getIntent().getIntExtra("type", 131);
        category = getIntent().getIntExtra("category", 1);
        payReq = new PayReq();
        init();
        loadRechargeList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag was raised while this screen was paused, it is reset first so the next
        // instance starts with it cleared, and then this screen finishes.
        if (ShowSelfApp.getInstance2().isActivityAttached()) {
            ShowSelfApp.getInstance2().setActivityAttached(false);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list and labels; the picker callbacks index into rechargeList, so they are
        // not expected to fire after this point.
        if (this.rechargeList != null) {
            this.rechargeList.clear();
            this.rechargeList = null;
        }
        this.itemNames = null;
    }

    @Override
    public void init() {
        // This local title shadows the field of the same name; the field holding the intent extra
        // is read as this.title below.
        TextView title = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        Button cancelButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        findViewById(R.id.tv_recharge_tip).setVisibility(View.GONE);// 隐藏充值提示

        title.setText(this.title);
        cancelButton.setOnClickListener(clickListener);

        // The right nav button is reused as the pay button: its background is removed, its label
        // set to the recharge string, and it shares clickListener.
        payButton = (Button) findViewById(R.id.btn_nav_right);
        payButton.setBackgroundDrawable(null);
        payButton.setVisibility(View.VISIBLE);
        payButton.setText(R.string.recharge);
        payButton.setOnClickListener(clickListener);

        typeLayout = (LinearLayout) findViewById(R.id.ll_charge_type2);
        typeLayout.setVisibility(View.VISIBLE);
        // The item row and the amount text both open the same picker through clickListener.
        findViewById(R.id.tv_recharge_type2_item).setOnClickListener(
                clickListener);
        amountText = (TextView) findViewById(R.id.tv_recharge_type2_amount);
        amountText.setOnClickListener(clickListener);
    }

    @Override
    public void refresh(Object... params) {
        // The progress indicator is dismissed first, whichever task produced this result.
        Utils.dismissProgress(this);
        HashMap<Object, Object> result = null;
        // params[0] carries the task id and params[1] the parsed result map.
        int what = (Integer) params[0];
        switch (what) {
            case 10075:
                result = (HashMap<Object, Object>) params[1];
                if (result != null) {
                    int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
                    String message = (String) result.get(ApiEndpoints.messageKey);
                    // Only a status equal to ApiEndpoints.pendingCount counts as success; any
                    // other code shows the server message as a toast.
                    if (code == ApiEndpoints.pendingCount) {
                        this.rechargeList = (List<RechargeValue>) result
                                .get("recharge_list");
                        if (this.rechargeList != null
                                && this.rechargeList.size() > 0) {
                            // Preselects the first product but leaves money at 0, so the pay
                            // button still asks for a pick until the user chooses an item.
                            this.productId = rechargeList.get(0).getProduct_id();
                            this.itemNames = new String[this.rechargeList
                                    .size()];
                            for (int i = 0; i < this.rechargeList.size(); i++) {
                                RechargeValue value = this.rechargeList.get(i);
                                // Example: money 6 and gold 60 in category 1 give "6" +
                                // recharge_item + "60" + pay_money; other categories swap in the
                                // VIP and day strings.
                                if (category == 1) {
                                    this.itemNames[i] = value.getMoney()
                                            + getString(R.string.recharge_item)
                                            + value.getGold()
                                            + getString(R.string.pay_money);
                                } else {
                                    this.itemNames[i] = value.getMoney()
                                            + getString(R.string.recharge_item_vip)
                                            + value.getGold()
                                            + getString(R.string.recharge_item_day);
                                }
                            }
                        }

                        // The picker opens as soon as the list arrives; an empty or missing list
                        // builds no labels, so no dialog appears.
                        if (this.itemNames != null && this.itemNames.length > 0) {
                            new AlertDialog.Builder(this)
                                    .setCancelable(true)
                                    .setItems(
                                            this.itemNames,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // which is the tapped label's position, and the same
                                                    // index selects the entry in rechargeList.
                                                    money = rechargeList.get(which).getMoney();
                                                    productId = rechargeList.get(which).getProduct_id();
                                                    amountText
                                                            .setText(money
                                                                    + getString(R.string.money_rmb));
                                                }
                                            }).show();
                        }
                    } else {
                        Utils.showToast(this, message);
                    }
                }
                break;
            case 10076:
                result = (HashMap<Object, Object>) params[1];
                if (result != null) {
                    int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
                    // paying is cleared whether or not the reply reports success, so a failed
                    // order can be retried.
                    paying = false;
                    if (code == ApiEndpoints.pendingCount) {
                        appId = (String) result.get("appid");
                        mchId = (String) result.get("mch_id");
                        prepayId = (String) result.get("prepay_id");
                        payReq.packageValue = "Sign=WXPay";
                        nonceStr = (String) result.get("nonce_str");
                        timeStamp = (String) result.get("timeStamp");
                        sign = (String) result.get("sign");
                        prepareAndSend();
                    } else {
                        String message = (String) result
                                .get(ApiEndpoints.messageKey);
                        Utils.showToast(this, message);
                    }
                }
                break;
        }
        // The activity is removed from the dispatcher after each handled result.
        RequestDispatcher.removeActivity(this);
    }

    /**
     * Copies the stored reply fields into payReq, then lists the six signed fields in ascending
     * key order (appid, noncestr, package, partnerid, prepayid, timestamp). signParams
     * concatenates them in exactly this order, so reordering the list changes the signature, which
     * then replaces whatever sign the reply carried.
     */
    private void prepareAndSend() {
        payReq.appId = appId;
        payReq.partnerId = mchId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", timeStamp));
        payReq.sign = signParams(signParams);
        Log.e("orion", signParams.toString());
        sendToWeixin();
    }

    private void sendToWeixin() {
        // The app id is registered again before every send, including after the registration done
        // in createOrder.
        wxApi.registerApp(AppConfig.wxAppId);
        wxApi.sendReq(payReq);
    }

    //生成签名
    private String signParams(List<NameValuePair> params) {
        // Each pair is appended as name=value&, then key= and AppConfig.signKey follow, and the
        // whole string is hashed by HashUtil.hexDigest and upper-cased. Example: [appid=A,
        // noncestr=N] becomes "appid=A&noncestr=N&key=" followed by the key before hashing.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }

        //拼上密钥
        sb.append("key=");
        sb.append(AppConfig.signKey);
        String appSign = sb.toString();
        // getBytes() uses the platform default charset, so the hash depends on the device encoding
        // for any non-ASCII values.
        String sign = HashUtil.hexDigest(appSign.getBytes()).toUpperCase();
        Log.e("orion", sign);
        return sign;
    }

    /**
     * 获取充值列表
     */
    private void loadRechargeList() {
        // The list request carries rechargeType and category; its reply returns through refresh
        // under task id 10075.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", rechargeType);
        params.put("category", category);
        addTask(new ServiceTask(10075, params), this);
    }

    /**
     * The API is created and registered on every order. If WeChat is missing, a toast is shown and
     * the method returns before paying is set, so the user can press again later.
     */
    private void createOrder() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        wxApi.registerApp(AppConfig.wxAppId);
        if (!wxApi.isWXAppInstalled()) {
            Utils.showToast(
                    this,
                    getResources().getString(R.string.no_install_wx_tip));
            return;
        }
        // The progress indicator and the paying flag are set before the request is sent, so
        // further presses are turned away until the reply arrives.
        Utils.showProgressDialog(this);
        paying = true;
        RequestParams params = new RequestParams();
        params.put("type", 131);
        params.put("productId", productId);
        params.put("channelId", AppConfig.channelId);
        String url = BaseHttpRequest.convertString(ApiEndpoints.weixinChannelPath, 1);
        ResponseParser payParser = new ResponseParser(3);
        BaseHttpRequest request = new BaseHttpRequest(url, params, payParser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                Utils.dismissProgress(WXPayActivity.this);
                paying = false;
                // This reply is parsed by JsonParser.parsePayOrder and read with camelCase keys,
                // unlike the 10076 branch of refresh; appId comes from AppConfig rather than from
                // the reply.
                HashMap<Object, Object> result = JsonParser.parsePayOrder((String) data);
                int code = (int) result.get(ApiEndpoints.statusCodeKey);
                if (code == ApiEndpoints.pendingCount) {
                    appId = AppConfig.wxAppId;
                    mchId = (String) result.get("mchId");
                    prepayId = (String) result.get("prepayId");
                    payReq.packageValue = "Sign=WXPay";
                    nonceStr = (String) result.get("nonceStr");
                    timeStamp = (String) result.get("timeStamp");
                    sign = (String) result.get("sign");
                    prepareAndSend();
                } else {
                    Utils.showToastResource(R.string.pay_failed);
                }
            }
        });
    }

    /**
     * A single listener serves the back button, the pay button, the item row and the amount text,
     * dispatching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    // A non-zero money means an item was picked; only then is paying checked
                    // before an order is created.
                    if (money != 0) {
                        if (paying) {
                            Utils.showToastResId(WXPayActivity.this, R.string.paying_wait);
                        } else {
                            createOrder();
                        }
                    } else if (money == 0) {
                        Utils.showToastResId(WXPayActivity.this, R.string.select_recharge_item);
                    }
                    break;
                case R.id.tv_recharge_type2_item:
                case R.id.tv_recharge_type2_amount:
                    // Until the list has loaded, itemNames is null and taps on the row or the
                    // amount do nothing.
                    if (WXPayActivity.this.itemNames != null
                            && WXPayActivity.this.itemNames.length > 0) {//充值项目有内容的
                        new AlertDialog.Builder(WXPayActivity.this)
                                .setCancelable(true)
                                .setItems(WXPayActivity.this.itemNames,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                money = rechargeList.get(
                                                        which).getMoney();
                                                productId = rechargeList.get(
                                                        which).getProduct_id();
                                                amountText
                                                        .setText(money
                                                                + WXPayActivity.this
                                                                .getString(R.string.money_rmb));
                                            }
                                        }).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ProgressDialog progressDialog = null;

}
