/*
 * Shows the user's money and diamond balances, a support QQ line and a list of payment products.
 * Each resume posts a refresh 200 ms later, and each refresh sends request 1008 through the
 * hosting activity's task queue with this fragment's handler. RechargeHandler passes the reply
 * back to handleResult, which stores the balances, conversion arrays and product list, then
 * updates the views. RechargeClickListener reads the package-private fields set here to open
 * payment and conversion screens.
 */
package com.alsania.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.ImageItemAdapter;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RechargeFragment extends BaseFragment implements FooterRefreshListener {
    PullToRefreshView refreshView;

    private TextView diamondText;
    private TextView moneyText;

    private TextView noticeText;
    private TextView qqText;
    private TextView titleText;

    private ListView productList;
    private ImageItemAdapter productAdapter;
    private List products;

    BaseActivity activity;
    Context context;

    /**
     * onDestroy sets this to null, and RechargeHandler drops any reply that arrives after that.
     */
    Handler handler = new RechargeHandler(this);
    private int startIndex = 0;
    private int pageSize = 20;

    /**
     * This static field is written by RechargeClickListener on every WeChat tap and is shared by
     * all instances.
     */
    public static IWXAPI wxApi;
    /**
     * The balances stay 0 until a successful 1008 reply, and RechargeClickListener passes them on
     * to the conversion screens.
     */
    int money = 0;
    int diamond = 0;
    int goldingot = 0;
    private int counter = 0;

    int wealthGrade = 0;
    /**
     * This flag blocks overlapping requests; handleResult clears it for every reply, including
     * failed ones.
     */
    private boolean loading = false;
    JSONArray convertArray;
    JSONArray goldingotConvertArray;

    /**
     * Asks for pageSize (20) records from startIndex, which onFooterRefresh resets to 0 before
     * each call. A call made while a request is pending is ignored, not queued.
     */
    private void requestProducts() {
        if (!this.loading) {
            this.loading = true;
            HashMap params = new HashMap();
            params.put("type", "IAP");
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            params.put("subcategory", "android");
            ServiceRequest request = new ServiceRequest(1008, params);
            activity.addTask(request, context, handler);
        }
    }

    @Override
    public void updateData() {
        String badge = UnreadCounter.getInstance().getUnreadBadge();
        if (badge == null) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(badge);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Every pull restarts from the first record.
        startIndex = 0;
        requestProducts();
    }

    public void handleResult(Object... result) {

        // The dialog, loading flag and header are reset before the null check, so a reply with no
        // map still ends the refresh.
        Utils.dismissLoadingDialog((Context) null);
        loading = false;
        refreshView.resetHeader();
        // result holds the message's what, obj and arg1, in the order RechargeHandler builds it.
        int what = (Integer) result[0];
        HashMap resultMap = (HashMap) result[1];
        if (resultMap == null) {
            return;
        }
        switch (what) {
            case 1008:
                // On success, the status, money, diamond, goldingot and wealthgrade values must be
                // present, because unboxing a missing Integer throws NullPointerException.
                int status = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
                String message = (String) resultMap.get(ApiEndpoints.messageKey);
                if (ApiEndpoints.successCode == status) {
                    money = (Integer) resultMap.get("money");
                    diamond = (Integer) resultMap.get("diamond");
                    goldingot = (Integer) resultMap.get("goldingot");
                    wealthGrade = (Integer) resultMap.get("wealthgrade");
                    Object convertObj = resultMap.get("convert");
                    Object goldingotConvert = resultMap.get("goldingot_convert");
                    String qq = (String) resultMap.get("official_qq");
                    if (!TextUtils.isEmpty(qq)) {
                        qqText.setText(getString(R.string.recharge_qq) + qq);
                    }

                    // A reply without conversion data keeps the arrays from an earlier reply
                    // instead of clearing them.
                    if (convertObj != null) {
                        convertArray = (JSONArray) convertObj;
                    }

                    if (goldingotConvert != null) {
                        goldingotConvertArray = (JSONArray) goldingotConvert;
                    }

                    // Each line is a label in one colour followed by the amount in another. For
                    // example, money 30 shows the "my yuan" label and then "30".
                    SpannableString balance = ColoredTextUtils.buildPlainPair(getString(R.string.my_yuan),
                            Color.parseColor("#616161"), money + "", Color.parseColor("#e22f5a"));
                    moneyText.setText(balance);

                    SpannableString jewel = ColoredTextUtils.buildPlainPair(getString(R.string.my_diamond),
                            Color.parseColor("#616161"), diamond + "", Color.parseColor("#e22f5a"));
                    diamondText.setText(jewel);

                    // The product list is replaced as a whole, not appended to.
                    products = (List) resultMap.get("products");
                    productAdapter.setItems(products);
                } else {
                    Utils.showToast(context, message);
                }
                break;
        }

    }

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.fragment_recharge, null);
    }

    @Override
    public void initViews() {

        Button backButton = (Button) findView(R.id.back_button);
        titleText = (TextView) findView(R.id.title_text);
        noticeText = (TextView) findView(R.id.notice_text);
        Button genderButton = (Button) findView(R.id.gender_button);
        // The title bar's gender button is reused as the conversion button, so its clicks reach
        // the gender_button case of RechargeClickListener.
        genderButton.setBackgroundDrawable(null);
        genderButton.setVisibility(View.VISIBLE);
        genderButton.setText(R.string.convert);
        genderButton.setTextColor(Color.parseColor("#e22f5a"));
        genderButton.setTextSize(13);
        genderButton.setOnClickListener(clickListener);
        moneyText = (TextView) findView(R.id.recharge_my_money);
        diamondText = (TextView) findView(R.id.recharge_my_diamond);
        productList = (ListView) findView(R.id.recharge_product_list);
        qqText = (TextView) findView(R.id.TV_recharge_way);
        backButton.setOnClickListener(clickListener);
        titleText.setText(R.string.recharge);
        // Until the first reply, the money line shows only its label.
        moneyText.setText(getResources().getString(R.string.my_yuan) + " ");
        refreshView = (PullToRefreshView) findView(R.id.recharge_refresh);
        refreshView.setHeaderListener(this);
        // products is still null here, and the adapter receives the real list through setItems in
        // handleResult.
        productAdapter = new ImageItemAdapter(context, products, clickListener);
        productList.setAdapter(productAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity and the application context are stored before super.onCreate, so they are
        // set before the base class calls createView and initViews.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing the handler makes RechargeHandler ignore any reply still queued for this
        // fragment.
        handler = null;
        if (products != null) {
            products.clear();
        }
        products = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads balances and products after a 200 ms delay.
        handler.postDelayed(new RechargeRefreshRunnable(this), 200);
    }

    /**
     * The listener is created with the fragment, so it already exists when initViews attaches it.
     */
    View.OnClickListener clickListener = new RechargeClickListener(this);
}
