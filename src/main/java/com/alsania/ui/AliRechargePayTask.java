/*
 * Runs an Alipay payment with the URL-decoded order string and posts the raw result to the
 * activity's resultHandler as message code 0.
 */
package com.alsania.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;

class AliRechargePayTask implements Runnable {

    final AliRechargeActivity activity;

    final String url;

    AliRechargePayTask(AliRechargeActivity activity, String url) {

        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String payparam = URLDecoder.decode(url);
        PayTask payTask = new PayTask(activity);
        // pay blocks until the payment flow returns. The result goes back through the handler so
        // that the activity processes it on the handler's thread.
        String respData = payTask.pay(payparam, true);

        Message message = new Message();
        message.what = 0;
        message.obj = respData;
        activity.resultHandler.sendMessage(message);
    }
}
