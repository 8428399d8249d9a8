/*
 * Builds the content of a payment popup with a title, an amount, an optional diamond amount and
 * two payment-method options. The caller's single click listener receives the close button and
 * both option taps, so it must tell them apart by view id.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.ui.R;

public class TrueLovePayView {

    private View.OnClickListener clickListener;
    private Context context;
    private String title;
    private String money;
    private String  diamond;
    private boolean showDiamond;

    public TrueLovePayView(View.OnClickListener clickListener, Context context, String title, String money, String diamond, boolean showDiamond){
        this.clickListener = clickListener;
        this.title = title;
        this.money = money;
        this.diamond = diamond;
        this.showDiamond = showDiamond;
        this.context = context;
    }

    public View createView() {
        View view = View.inflate(context, R.layout.dialog_pay_true_love_group, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view){
        ImageView closeButton = view.findViewById(R.id.iv_close);
        TextView titleTv = view.findViewById(R.id.tv_pay_title);
        LinearLayout alipayLayout = view.findViewById(R.id.ll_alipay);
        LinearLayout wechatpayLayout = view.findViewById(R.id.ll_wechatpay);
        TextView moneyTv = view.findViewById(R.id.tv_pay_money);
        TextView diamondTv = view.findViewById(R.id.tv_pay_diamond);
        titleTv.setText(title);
        moneyTv.setText(money);
        // When showDiamond is false, the diamond view keeps its layout text, and its visibility is
        // not changed here.
        if (showDiamond){
            diamondTv.setText(diamond);
        }
        closeButton.setOnClickListener(clickListener);
        alipayLayout.setOnClickListener(clickListener);
        wechatpayLayout.setOnClickListener(clickListener);
    }

}
