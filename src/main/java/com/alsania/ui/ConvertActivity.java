/*
 * Exchanges diamonds for money. onCreate parses the "jsonArray" extra into four parallel arrays,
 * one slot per option, and reads the current money and diamond balances from the "money" and
 * "jewel" extras. init shows the balances and loads the option labels into a NumberPicker whose
 * value is the array index; each pick copies that option's product id and diamond count into
 * selectedProductId and selectedDiamond. exchange checks the choice against the balance and sends
 * task 20011 with the product id, and refresh replaces the balances with the server's figures on
 * success and shows the server message.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alsania.config.SpannableMessageBuilder;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.NumberPickerUtils;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertActivity extends BaseActivity implements OnClickListener {

    private TextView diamondCountView;
    private TextView moneyCountView;
    private TextView myMoneyView;
    private TextView myJewelView;
    /**
     * Start from the intent extras, defaulting to 0, and are overwritten by refresh after a
     * successful exchange.
     */
    private int myMoney, myJewel;
    private String[] diamondLabels;
    /**
     * Same length as diamondLabels; index i in each array describes the i-th JSON option.
     */
    int[] diamondCounts, productIds, moneyValues;
    private NumberPicker picker;
    private int selectedProductId;
    /**
     * Stays 0 until an option is shown or picked, and exchange treats 0 as no choice made.
     */
    int selectedDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_layout);
        Intent intent = getIntent();
        try {
            JSONArray diamondsArray = new JSONArray(intent.getStringExtra("jsonArray"));
            // The arrays are only allocated for a non-empty array; malformed JSON is caught and
            // logged, and in either case they stay null.
            if (diamondsArray != null && diamondsArray.length() > 0) {
                diamondLabels = new String[diamondsArray.length()];
                productIds = new int[diamondsArray.length()];
                diamondCounts = new int[diamondsArray.length()];
                moneyValues = new int[diamondsArray.length()];
                for (int i = 0; i < diamondsArray.length(); i++) {
                    JSONObject diamondObject = diamondsArray.optJSONObject(i);
                    // The "diamond" field is read twice, as text for the picker label and as a
                    // number for the count; e.g. {"diamond": 100, "money": 10, "c_id": 3} gives
                    // label "100", count 100, money 10 and id 3, while optInt yields 0 for a
                    // missing or non-numeric value.
                    diamondLabels[i] = diamondObject.optString("diamond");
                    productIds[i] = diamondObject.optInt("c_id");
                    moneyValues[i] = diamondObject.optInt("money");
                    diamondCounts[i] = diamondObject.optInt("diamond");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myMoney = intent.getIntExtra("money", 0);
        myJewel = intent.getIntExtra("jewel", 0);

        init();
    }

    @Override
    public void init() {

        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        ((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(R.string.convert_money);
        findViewById(R.id.layout_jewel).setOnClickListener(this);
        findViewById(R.id.bt_action).setOnClickListener(this);

        diamondCountView = (TextView) findViewById(R.id.tv_show_jewel1);
        moneyCountView = (TextView) findViewById(R.id.tv_show_jewel2);
        myMoneyView = (TextView) findViewById(R.id.tv_product_my_money);
        myJewelView = (TextView) findViewById(R.id.tv_product_my_jewel);
        refreshBalanceViews();
        picker = (NumberPicker) findViewById(R.id.number_picker);
        // An empty options list leaves the arrays unset: the picker stays empty and, with nothing
        // selected, exchange() asks for a choice.
        if (diamondLabels == null) {
            return;
        }
        picker.setDisplayedValues(diamondLabels);
        NumberPickerUtils.setSelectionDivider(picker, Color.parseColor("#c6c6c6"));
        NumberPickerUtils.setSelectionDividerHeight(picker, 1);
        picker.setMinValue(0);
        // The range 0 to length - 1 makes the picker value a direct index into the arrays.
        picker.setMaxValue(diamondLabels.length - 1);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value cannot be typed in.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedProductId = productIds[newVal];
                diamondCountView.setText(diamondCounts[newVal] + "");
                selectedDiamond = diamondCounts[newVal];
                moneyCountView.setText(moneyValues[newVal] + "");
            }
        });
        picker.setWrapSelectorWheel(false);
        // setValue does not call the change listener, so the first option's values are copied by
        // hand below.
        picker.setValue(0);
        selectedProductId = productIds[0];
        diamondCountView.setText(diamondCounts[0] + "");
        selectedDiamond = diamondCounts[0];
        moneyCountView.setText(moneyValues[0] + "");
    }

    private void refreshBalanceViews() {
        // The label text is drawn in grey, followed by the amount in red.
        SpannableString moneyString = SpannableMessageBuilder.buildTwoColorText(getString(R.string.my_money), Color.parseColor("#616161"),
                myMoney + "", Color.parseColor("#e22f5a"));
        myMoneyView.setText(moneyString);

        SpannableString jewelString = SpannableMessageBuilder.buildTwoColorText(getString(R.string.my_jewel), Color.parseColor("#616161"),
                myJewel + "", Color.parseColor("#e22f5a"));
        myJewelView.setText(jewelString);
    }

    @Override
    public void refresh(Object... params) {
        // The dialog is closed and the activity deregistered before the result is read, so both
        // happen even when the result is null.
        Utils.dismissProgress(null);
        RequestDispatcher.removeRefreshable(this);
        int code = ((Integer) params[0]).intValue();
        HashMap<Object, Object> resultInfo = (HashMap<Object, Object>) params[1];
        if (resultInfo != null) {
            // Only results for task 20011 are handled; a status equal to ApiEndpoints.pendingCount
            // counts as success and brings new "money" and "diamonds" values.
            if (code == 20011) {
                int statusCode = ((Integer) resultInfo.get(ApiEndpoints.statusCodeKey)).intValue();
                String message = ((String) resultInfo.get(ApiEndpoints.messageKey));
                if (ApiEndpoints.pendingCount == statusCode) {
                    myMoney = ((Integer) resultInfo.get("money")).intValue();
                    myJewel = ((Integer) resultInfo.get("diamonds")).intValue();
                    refreshBalanceViews();
                }
                // The server message is shown for success and failure alike.
                Utils.showToast(this, message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                onBackPressed();
                break;
            case R.id.bt_action:
                exchange();
                break;
            default:
                break;
        }
    }

    private void exchange() {
        if (selectedDiamond == 0) {
            Utils.showToast(this, "请选择兑换数量");
            return;
        }
        // Checked locally against the last known balance; e.g. a 100-diamond option with myJewel
        // at 80 shows a toast and sends nothing.
        if (selectedDiamond > myJewel) {
            Utils.showToast(this, "您的秀钻数量不够");
            return;
        }
        // The progress dialog stays up until refresh dismisses it.
        Utils.showProgressDialog(this);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("c_id", selectedProductId);
        ServiceTask task = new ServiceTask(20011, params);
        addTask(task, this);
    }
}
