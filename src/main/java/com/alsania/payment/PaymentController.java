/*
 * Drives a payment: it opens the shopping page in a bottom web dialog and, when the page emits a
 * pay link, sends its payload to Alipay or WeChat through ThirdPartyPayer. The outcome's order id
 * and channel are formatted into a result URL, extended with the stored query and session
 * parameters, and loaded back into the same dialog. setPayUrl must be called before startPay, and
 * the same room id is used for both URLs.
 */
package com.alsania.payment;

import android.app.Activity;
import android.content.Context;

import com.alsania.ui.R;
import com.alsania.utils.Utils;
import java.util.Locale;

public class PaymentController {


    private PosterWebDialog posterDialog;
    private Context context;
    private String payUrl;
    private String roomId;
    /**
     * %s订单id
     */
    private String successUrlTemplate = "https://shop.example/success?out_trade_no=%s&payChannel=%d";
    private String failUrl = "";
    private ThirdPartyPayer payHandler;

    /**
     * The activity is kept as the context because handlePayResponse casts it back to Activity for
     * the payment SDKs.
     */
    public PaymentController(Activity activity,String rid) {
        posterDialog = new PosterWebDialog(activity);
        roomId= rid;
        context = activity;
        payHandler = new ThirdPartyPayer();

    }

    public void setRoomId(String rid) {
        roomId  = rid;
    }

    public void setPayUrl(String url) {
        this.payUrl = url;
    }

    public void startPay() {
        String url = PayUrlHelper.buildPayUrl(payUrl, context,roomId);

        if (url != null) {
           posterDialog.showUrl(url, new PayCallback<PayResponse>() {
               @Override
               public void onSuccess(PayResponse result) {
                   // The dialog reports each parsed pay link through onSuccess only; a null
                   // response is skipped.
                   if (result != null) {
                       handlePayResponse(result);
                   }
               }

               @Override
               public void onFailure(PayResponse result) {

               }
           });
        } else {
            Utils.showToastResource(R.string.shopping_page_url_failed);
        }
    }

    public void closePoster() {
        if (posterDialog != null) {
            posterDialog.release();
        }
    }

    private void handlePayResponse(PayResponse result) {
        // Codes other than 0 and 1 start no payment.
        if (result.getCode() == 1) { // 支付宝
            payHandler.payWithAlipay(result.getPayload(), (Activity) context, new PayCallback<PayResult2>() {
                @Override
                public void onSuccess(PayResult2 r) {
                    onPayResult(r, true);
                }

                @Override
                public void onFailure(PayResult2 r) {
                    onPayResult(r, false);
                }
            });

        } else if (result.getCode() == 0) {//微信
            payHandler.payWithWeChat(result.getPayload(), (Activity) context, new PayCallback<PayResult2>() {
                @Override
                public void onSuccess(PayResult2 r) {
                    onPayResult(r, true);
                }

                @Override
                public void onFailure(PayResult2 r) {
                    onPayResult(r, false);
                }
            });
        }
    }

    private void onPayResult(PayResult2 payResult, boolean succeed) {
        String tpl = succeed ? successUrlTemplate : failUrl;
        // Locale.CHINA fixes how the channel number is formatted, whatever the device locale.
        String url = String.format(Locale.CHINA, tpl, payResult.getOrderId(), payResult.getPayChannel());
        // Adds the query saved by the last buildPayUrl call plus the room, token, package tag and
        // platform parameters.
        url = PayUrlHelper.buildPayUrlWithQuery(url, context,roomId);
        posterDialog.loadUrl(url);
    }
}
