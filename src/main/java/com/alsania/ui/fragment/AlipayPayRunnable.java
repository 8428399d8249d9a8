/*
 * Runs a payment through the Alipay SDK's PayTask on whatever thread runs it (PaymentFragment
 * starts it on a new Thread) and posts the raw result string to the fragment's handler as message
 * what 1.
 */
package com.alsania.ui.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;

class AlipayPayRunnable implements Runnable {
    final PaymentFragment fragment;
    final String payUrl;

    AlipayPayRunnable(PaymentFragment fragment, String payUrl) {
        this.fragment = fragment;
        this.payUrl = payUrl;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        String alipay_url = URLDecoder.decode(payUrl);
        PayTask aliPay = new PayTask(fragment.activity);

        // 调用支付接口，获取支付结果
        String result = aliPay.pay(alipay_url, true);

        Message msg = new Message();
        // Must be 1 so AlipayResultHandler parses the pay result instead of forwarding it to
        // handleResult as a server action id.
        msg.what = 1;
        msg.obj = result;
        fragment.handler.sendMessage(msg);
    }
}
