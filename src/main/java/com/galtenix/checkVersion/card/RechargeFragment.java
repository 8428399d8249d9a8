/*
 * Shows the account balance and a four-way payment method picker, then opens the matching payment
 * screen. Each onResume tracks a page view and, 200 ms later, asks the host BaseActivity to run a
 * balance task. The reply comes back through handler into onTaskResult. The picker keeps parallel
 * arrays indexed by position 0 to 3 (layout ids, icons, names and the looked-up views), and each
 * row's view tag holds its position. A click stores the chosen layout id in selectedViewId, the
 * charge button passes that id to openPayPage, and on destroy the last loaded balance is
 * broadcast.
 */
package com.galtenix.checkVersion.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.army.BaseFragment;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.WXPayActivity;
import com.alsania.ui.YBDepositPayActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 充值页 - 支付宝 微信 银行与信用卡
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 微信
     */
    public static IWXAPI wxApi;

    private BaseActivity activity;
    private Context context;

    /**
     * Bound to the looper of the thread that constructs the fragment. The null check drops replies
     * that arrive after onDestroy. msg.what (the task code) becomes objects[0] and msg.obj (the
     * result map) becomes objects[1] of onTaskResult.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int task = msg.what;
            onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };
    private TextView myMoneyView;
    /**
     * True while a balance request is in flight; requestMoneyInfo skips while it is set and
     * onTaskResult clears it.
     */
    private boolean loading = false;
    private int money;
    /**
     * Set only after a successful balance reply, so onDestroy never broadcasts the default money
     * of 0.
     */
    private boolean moneyLoaded = false;
    private View statusBar;

    //ui
    /**
     * 支付方式/点击区域
     */
    private View[] chargeBgViews = new View[4];
    /**
     * 支付方式/点击区域/选中图标
     */
    private View[] selectedViews = new View[4];
    /**
     * 支付方式/组件id
     */
    private int[] payViewIds = {R.id.view_alipay, R.id.view_weixin, R.id.view_deposit, R.id.view_credit};
    /**
     * 支付方式/图标
     */
    private int[] payIcons = {
            R.drawable.home_vest_charge_alipay,
            R.drawable.home_vest_charge_weixin,
            R.drawable.home_vest_charge_deposit,
            R.drawable.home_vest_charge_credit};
    /**
     * 支付方式/名称
     */
    private String[] payNames = {"支付宝", "微信支付", "银行卡支付", "信用卡支付"};
    /**
     * 当前选中支付方式id
     */
    private int selectedViewId;
    /**
     * 充值按钮
     */
    private TextView chargeButton;

    public void onCreate(Bundle savedInstanceState) {
        // The host must be a BaseActivity, since any other host makes this cast throw
        // ClassCastException. The application context kept here is used for inflating, toasts,
        // intents and the broadcast.
        this.activity = (BaseActivity) getActivity();
        this.context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View setView() {
        return LayoutInflater.from(this.context).inflate(R.layout.home_vest_charge_layout, null);
    }

    @Override
    public void initView() {
        statusBar = findViewById(R.id.v_status_bar);
        // Gives the placeholder view the full width and the status bar's height, using
        // LinearLayout params.
        ViewGroup.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBar.setLayoutParams(layoutParams1);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBar, com.sjmedia.R.color.WhiteColor, true);

        // The back arrow is made visible and wired only when the host is a ProductsActivity, and
        // it finishes that host.
        if (this.activity instanceof ProductsActivity) {
            View navLeftBtn = findViewById(R.id.tv_nav_left);
            navLeftBtn.setVisibility(View.VISIBLE);
            navLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        // 顶部
        myMoneyView = (TextView) findViewById(R.id.tv_product_my_money);
        // Until a balance reply arrives, the header shows only the label and a trailing space.
        myMoneyView.setText(getResources().getString(R.string.my_money) + " ");

        // 初始化支付方式单选框,图标,文字
        for (int m = 0; m < payViewIds.length; m++) {
            // Every payment row is looked up by the same inner child ids. The row position m is
            // stored as the tag that onClick reads back.
            View currView = findViewById(payViewIds[m]);
            chargeBgViews[m] = currView.findViewById(R.id.rl_charge_bg);
            selectedViews[m] = currView.findViewById(R.id.view_selected);
            currView.findViewById(R.id.iv_image).setBackgroundResource(payIcons[m]);
            ((TextView) currView.findViewById(R.id.recharge_fragment_text)).setText(payNames[m]);
            chargeBgViews[m].setTag(Integer.valueOf(m));
            chargeBgViews[m].setOnClickListener(this);
        }

        // 默认选择第一种支付方式
        chargeBgViews[0].performClick();

        // 底部充值按钮
        this.chargeButton = ((TextView) findViewById(R.id.tv_charge_button));
        // The button reads selectedViewId at click time, so it opens whichever method was last
        // picked. That is the first row until the user picks another, because performClick on row
        // 0 runs onClick while selectedViewId is still 0.
        this.chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayPage(selectedViewId);
            }
        });
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * Reapplies the white status bar color; it does nothing before initView has found the
     * placeholder.
     */
    public void updateStatusBar(){
        if (statusBar!=null){
            StatusBarUtils.setStatusBarColor(getActivity(), statusBar, com.sjmedia.R.color.WhiteColor, true);
        }
    }

    public void onResume() {
        // 支付页面跟踪
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Bank")
                .withPage("ChargeHome")
                .withAction("ProductList")
                .withType(EventType.View)
                .build());

        super.onResume();
        // The balance request runs 200 ms after resume. If an earlier request is still loading,
        // requestMoneyInfo skips this one.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                requestMoneyInfo();
            }
        }, 200L);
    }

    /**
     * 收到async-task 任务
     *
     * @param objects
     */
    public void onTaskResult(Object... objects) {
        // loading is cleared before anything else, so a null result map still allows the next
        // request.
        Utils.dismissProgress(null);
        this.loading = false;
        int requestType = (Integer) objects[0];
        HashMap map = (HashMap) objects[1];
        if (map == null) {
            return;
        }
        if (requestType == 1008) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String tip = (String) map.get(ApiEndpoints.messageKey);
            // The reply counts as successful only when its status code equals
            // ApiEndpoints.pendingCount. Any other code shows the server message as a toast and
            // leaves money and moneyLoaded unchanged.
            if (ApiEndpoints.pendingCount != statusCode) {
                Utils.showToast(this.context, tip);
                return;
            }
            // The success map must hold an Integer under "money".
            this.money = ((Integer) map.get("money")).intValue();
            this.moneyLoaded = true;
            // The label is grey, followed by two spaces and the amount in red; for money 150 the
            // text is the my_money string then "  150".
            SpannableString text = SpannableMessageBuilder.buildTwoColorText(getString(R.string.my_money), Color.parseColor("#616161"), "  " + this.money, Color.parseColor("#e22f5a"));
            this.myMoneyView.setText(text);
        }
    }

    /**
     * 任务-获取账户余额
     */
    private void requestMoneyInfo() {
        // Prevents overlapping requests, for example when onResume runs again before the last
        // reply.
        if (this.loading) {
            return;
        }
        this.loading = true;
        // Task 1008 asks for type "IAP", starting at record 0, up to 20 records, subcategory
        // "android"; the reply is routed through handler to onTaskResult.
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        result.put("type", "IAP");
        result.put("startindex", Integer.valueOf(0));
        result.put("recordnum", Integer.valueOf(20));
        result.put("subcategory", "android");
        ServiceTask task = new ServiceTask(1008, result);
        this.activity.addTask(task, this.context, this.handler);
    }

    @Override
    public void onDestroy() {
        // The handler is nulled first so late results are ignored. The broadcast carries the last
        // successful balance, and is sent only once one arrived.
        handler = null;
        if (moneyLoaded) {
            Intent intent = new Intent("com.alsania.update_money");
            intent.putExtra("money", money);
            // Sent through the application context with action "com.alsania.update_money" and an
            // int extra "money".
            context.sendBroadcast(intent);
        }
        super.onDestroy();
    }

    /**
     * 点击选中支付方式
     *
     * @param v 组件
     */
    @Override
    public void onClick(View v) {
        // The tag set in initView is the row position, and positions outside 0 to 3 are ignored.
        int curPos = (Integer) v.getTag();
        if (curPos <= -1 || curPos >= payViewIds.length)
            return;
        // Clicking the row that is already chosen changes nothing.
        if (payViewIds[curPos] == selectedViewId) {
            return;
        } else {
            // All four rows lose their selected background and check icon before the chosen one is
            // marked, so exactly one row shows as selected.
            for (int i = 0; i < chargeBgViews.length; i++) {
                chargeBgViews[i].setBackgroundResource(R.drawable.home_vest_charge_unselected_bg);
                selectedViews[i].setBackgroundDrawable(null);
            }

            // 选中某项
            chargeBgViews[curPos].setBackgroundResource(R.drawable.home_vest_charge_selected_bg);
            selectedViews[curPos].setBackgroundResource(R.drawable.home_vest_charge_selected_icon);

            // Stores the layout id rather than the position, because openPayPage switches on these
            // ids.
            selectedViewId = payViewIds[curPos];
        }
    }

    /**
     * 根据不同支付方式打开相应页面
     *
     * @param payViewId 支付方式
     */
    private void openPayPage(int payViewId) {
        // Each case opens its screen with a title, a numeric type (Alipay 116, bank card 121,
        // credit card 122, WeChat 131) and category 1. An id that matches no case opens nothing.
        switch (payViewId) {
            default:
                break;
            case R.id.view_alipay:  // 支付宝充值
                Intent alipayIntent = new Intent(this.context, AliRechargeActivity.class);
                alipayIntent.putExtra("title", getString(R.string.alipay));
                alipayIntent.putExtra("type", 116);
                alipayIntent.putExtra("category", 1);
                startActivity(alipayIntent);
                break;
            case R.id.view_credit:  // 信用卡充值
                // Credit card and bank card both use YBDepositPayActivity and differ only in title
                // and type.
                Intent creditIntent = new Intent(this.context, YBDepositPayActivity.class);
                creditIntent.putExtra("title", getString(R.string.ybcreditpay));
                creditIntent.putExtra("type", 122);
                creditIntent.putExtra("category", 1);
                startActivity(creditIntent);
                break;
            case R.id.view_deposit:  // 银行卡充值
                Intent intent = new Intent(this.context, YBDepositPayActivity.class);
                intent.putExtra("title", getString(R.string.ybdepositpay));
                intent.putExtra("type", 121);
                intent.putExtra("category", 1);
                startActivity(intent);
                break;
            case R.id.view_weixin:  // 微信支付
                // Each WeChat choice creates a new API object, stores it in the static wxApi field
                // and registers the configured app id before any checks run.
                wxApi = WXAPIFactory.createWXAPI(this.context, AppConfig.wxAppId, true);
                wxApi.registerApp(AppConfig.wxAppId);
                // If WeChat is not installed, or its supported API level is at or below the fixed
                // value below, a tip toast is shown and no payment screen opens.
                if (!wxApi.isWXAppInstalled()) {
                    Utils.showToast(this.context, getString(R.string.no_install_wx_tip));
                    return;
                }
                if (wxApi.getWXAppSupportAPI() <= 553779201) {
                    Utils.showToast(this.context, getString(R.string.wx_verson_low_tip));
                    return;
                }
                Intent wxIntent = new Intent(this.context, WXPayActivity.class);
                wxIntent.putExtra("title", getString(R.string.weixin_pay));
                wxIntent.putExtra("type", 131);
                wxIntent.putExtra("category", 1);
                startActivity(wxIntent);
                break;
        }
    }

}
