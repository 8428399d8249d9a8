/*
 * Runs an Alipay payment for a VIP purchase with the URL-decoded order string. It sends the raw
 * result to the activity's payHandler as message code 1, the code VipPayResultHandler acts on.
 */
package com.alsania.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;

class VipAlipayTask implements Runnable {

    final VIPActivity activity;

    final String url;

    VipAlipayTask(VIPActivity activity, String url) {

        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String payparam = URLDecoder.decode(url);
        PayTask payTask = new PayTask(activity);
        String respData = payTask.pay(payparam, true);

        Message message = new Message();
        message.what = 1;
        message.obj = respData;
        activity.payHandler.sendMessage(message);
    }
}
