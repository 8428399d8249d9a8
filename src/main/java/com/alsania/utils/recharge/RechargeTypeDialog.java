/*
 * Lets the user pick Alipay, WeChat or UnionPay for a product list and price, then hands the
 * choice to RechargePayment. One shared instance is built lazily by getInstance. show stores the
 * products, price and coins, inflates the bottom sheet and creates a RechargePayment. Dismissing
 * destroys that payment helper and clears the shared instance, so the next getInstance builds a
 * new one. Each change of pay type looks up the matching product id in the stored list, ready for
 * the pay button.
 */
package com.alsania.utils.recharge;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.domain.ProductInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.view.PopupDialog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Description :
 * 选择充值类型
 */
public class RechargeTypeDialog implements View.OnClickListener {
    /**
     * volatile, so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile RechargeTypeDialog instance;

    public static RechargeTypeDialog getInstance() {
        // The outer check skips the lock once an instance exists; the inner check stops two
        // threads that both passed the outer check from building two instances.
        if (instance == null) {
            synchronized (RechargeTypeDialog.class) {
                if (instance == null) {
                    instance = new RechargeTypeDialog();
                }
            }
        }
        return instance;
    }

    private PopupDialog dialog;

    private int payType; //支付类型
    private int productId; //产品id
    private List<ProductInfo> products; //产品列表
    private int price; //价格
    private int coins; //金币
    private RechargePayment payCallback;

    private ImageView alipayArrow;//支付宝支付
    private ImageView wxpayArrow;//微信支付
    private ImageView unionPayArrow;//银联支付


    /**
     *
     * @param activity
     * @param products 产品列表
     * @param price    价格
     * @param coins    金币
     */
    public void show(AudioShowActivity activity, List<ProductInfo> products, int price, int coins) {
        // A second show while the dialog is visible is ignored and keeps the first call's
        // products, price and coins.
        if (dialog != null && dialog.isShowing())
            return;
        this.products = products;
        this.price = price;
        this.coins = coins;
        // The payment helper holds the activity only through a WeakReference and is rebuilt on
        // each show.
        payCallback = new RechargePayment(new WeakReference<>(activity));
        dialog = new PopupDialog();
        View mRechargeDialogView = View.inflate(activity, R.layout.dialog_recharge_type, null);
        initViews(mRechargeDialogView);
        dialog.show(activity, mRechargeDialogView, 1f, Gravity.BOTTOM, -1, DensityUtil.dpToPx(250.0F)
                , 0);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (payCallback != null) {
                    payCallback.destroy();
                    payCallback = null;
                }
                if (instance != null) {
                    // Clearing instance here makes the next getInstance call create a new dialog
                    // object instead of reusing this one.
                    instance = null;
                }
            }
        });
    }

    private void initViews(View rootView) {
        ImageView ivClose = (ImageView) rootView.findViewById(com.sobot.chat.R.id.iv_back);
        TextView tvTitleGold = (TextView) rootView.findViewById(R.id.tv_title_gold);
        RelativeLayout rlAlipay = (RelativeLayout) rootView.findViewById(R.id.rl_alipay);
        alipayArrow = (ImageView) rootView.findViewById(R.id.iv_alipay_arrow);
        RelativeLayout rlWxpay = (RelativeLayout) rootView.findViewById(R.id.rl_wxpay);
        wxpayArrow = (ImageView) rootView.findViewById(R.id.iv_wxpay_arrow);
        RelativeLayout rlUnionPay = (RelativeLayout) rootView.findViewById(R.id.rl_unionPay);
        unionPayArrow = (ImageView) rootView.findViewById(R.id.iv_unionPay_arrow);
        TextView tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
        TextView tvPay = (TextView) rootView.findViewById(R.id.tv_pay);
        tvTitleGold.setText(coins + "秀币");
        // The price is formatted with two decimals, for example 6 gives "¥ 6.00" and 30 gives "¥
        // 30.00".
        tvMoney.setText("¥ " + new DecimalFormat(".00").format(price));
        ivClose.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWxpay.setOnClickListener(this);
        rlUnionPay.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        // Alipay, type 116, is the default, so productId is already set for it before any row is
        // clicked.
        payType = 116;//默认支付宝
        updateProductId();
    }

    /**
     * 切换支付类型时更新产品Id（因为每种支付类型对应的产品Id不同）
     */
    private void updateProductId() {
        // The first product whose type matches payType wins. If none match, productId is 0.
        productId = 0;
        // For example, with product types [131, 116] and payType 116, the loop skips the first
        // product and takes the second product's id.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getType() == payType) {
                productId = products.get(i).getProductId();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sobot.chat.R.id.iv_back:
                if (dialog != null)
                    dialog.dismiss();
                break;
            //微信充值
            case R.id.rl_wxpay:
                // Clicking the row that is already selected does nothing. Otherwise the type
                // changes, its product id is looked up again and only the chosen row's arrow is
                // shown.
                if (payType != 131) {
                    payType = 131;
                    updateProductId();
                    alipayArrow.setVisibility(View.GONE);
                    wxpayArrow.setVisibility(View.VISIBLE);
                    unionPayArrow.setVisibility(View.GONE);
                }
                break;
            //阿里充值
            case R.id.rl_alipay:
                if (payType != 116) {
                    payType = 116;
                    updateProductId();
                    alipayArrow.setVisibility(View.VISIBLE);
                    wxpayArrow.setVisibility(View.GONE);
                    unionPayArrow.setVisibility(View.GONE);
                }
                break;
            //银联
            case R.id.rl_unionPay:
                if (payType != 121) {
                    payType = 121;
                    updateProductId();
                    alipayArrow.setVisibility(View.GONE);
                    wxpayArrow.setVisibility(View.GONE);
                    unionPayArrow.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_pay:
                // Sends the current type, the product id found for it (0 when none matched) and
                // the price to RechargePayment.
                payCallback.pay(payType, productId, price);
                break;
        }
    }
}
