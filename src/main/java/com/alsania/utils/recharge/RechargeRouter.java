/*
 * Opens a recharge screen, choosing between the native ProductsActivity and an H5 page from
 * config. The static block builds full-screen and half-screen H5 URLs. When Lakala is enabled,
 * startRechargeForResult first asks the server, and on success it swaps both URLs to the Lakala
 * page before opening. The URLs are mutable statics, so a swap lasts for the rest of the process.
 * openProductPage shows the half URL inside AudioShowActivity and the full URL in
 * HtmlProductsActivity elsewhere.
 */
package com.alsania.utils.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsania.config.ResourceConfig;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.HtmlProductsActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * Opens the recharge page, either the native product list or the H5 page, depending on config.
 */
public class RechargeRouter {
    public static String payH5FullUrl = "";
    public static String payH5HalfUrl = "";

    static {
        // The half=0 URL goes to HtmlProductsActivity and the half=1 URL to the room's web view.
        payH5FullUrl = ResourceConfig.getConstantText("user.app.pay.h5") + "?half=0";
        payH5HalfUrl = ResourceConfig.getConstantText("user.app.pay.h5") + "?half=1";
    }

    public static void startRecharge(Context context) {
        // A request code of 0 makes openProductPage use plain startActivity.
        startRechargeForResult(context, 0);
    }

    private static boolean isLakalaEnabled(Context context) {
        // Only a configured value of exactly 1 enables the Lakala check.
        return ResourceConfig.getConstantInt("lakala.pay.enabled") == 1;
    }

    public static void startRechargeForResult(final Context context, final int requestCode) {
        if (isLakalaEnabled(context)) {
            RequestParams params = new RequestParams();
            HashMap<Object, Object> objectMap = new HashMap<Object, Object>();
            objectMap.put("uid", PrefsStore.loadLoginInfo(context).getUserId());
            objectMap.put("channelid", ApiEndpoints.getChannel(context));
            objectMap.put("payChannel", 10003);
            // Query parameters are the user id, the app channel and the fixed pay channel 10003.
            String url = ApiClient.getInstance().buildUrlWithParams("v2/pay/isLakalaRecharge", objectMap);
            ResponseParser parser = new ResponseParser(3);
            BaseHttpRequest request = new BaseHttpRequest(
                    url, params, parser, context);
            request.sendGet(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object response) {
                    HashMap<Object, Object> result = com.alsania.net.ResponseParser.parseSuccess((String) response);
                    int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
                    String statusMsg = (String) result.get(ApiEndpoints.messageKey);
                    if (statusCode == ApiEndpoints.pendingCount) {
                        // The URLs are swapped only when the status matches and success is true;
                        // otherwise they stay as they were.
                        boolean isSuccess = (boolean) result.get("success");
                        if (isSuccess) {
                            payH5FullUrl = ResourceConfig.getConstantText("user.app.lakala.pay.h5") + "?half=0";
                            payH5HalfUrl = ResourceConfig.getConstantText("user.app.lakala.pay.h5") + "?half=1";
                        }
                    }
                    // The page opens whatever the server answered, so a failed check still falls
                    // back to the current URLs.
                    openProductPage(context, requestCode);
                }
            });

        } else {
            openProductPage(context, requestCode);
        }
    }

    public static void openProductPage(final Context context, final int requestCode) {
        // Returns without doing anything for a non-activity context or a user who is not logged
        // in.
        if (!(context instanceof Activity) || !Utils.checkLogin(context)) return;
        if (isH5RechargeEnabled()) {
            // Inside the room, the half-screen page is loaded into the activity's own web view,
            // and no activity is started.
            if (context instanceof AudioShowActivity) {
                ((AudioShowActivity) context).setWebView(payH5HalfUrl);
            } else {
                Intent intent = new Intent(context, HtmlProductsActivity.class);
                intent.putExtra("title", Utils.getString(R.string.get_money_free));
                intent.putExtra("url", payH5FullUrl);
                intent.putExtra("product_page", true);
                // A positive code starts the page for result; 0 or a negative code starts it
                // normally.
                if (requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } else {
            // Native product list, with the same rule for request codes.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(new Intent(context, ProductsActivity.class), requestCode);
            } else {

                context.startActivity(new Intent(context, ProductsActivity.class));
            }
        }
    }

    public static boolean isH5RechargeEnabled() {
        String constantText = ResourceConfig.getConstantText("user.recharge.use.h5");
        // Only the exact text "1" enables H5; null or any other value selects the native page.
        return "1".equals(constantText);
    }
}
