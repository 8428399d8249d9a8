/*
 * Receives every message on PaymentFragment's handler: what 1 carries a pay result string, which
 * is parsed for its status code and success flag and reported as a toast, while any other what is
 * a server action id forwarded with obj and arg1 to PaymentFragment.handleResult.
 */
package com.alsania.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.alsania.R;
import com.alsania.utils.Utils;

class AlipayResultHandler extends Handler {
    final PaymentFragment fragment;
    AlipayResultHandler(PaymentFragment fragment){
        this.fragment=fragment;
    }
    public void handleMessage(Message msg) {
        // onDestroy sets fragment.handler to null, so messages arriving after the fragment is gone
        // are dropped here.
        if (fragment.handler == null) {
            return;
        }
        try {

            switch (msg.what) {

                case 1: {
                    String rawResult = (String) msg.obj;
                    fragment.dismissProgress();
                    String resultStatus;
                    int index = rawResult.indexOf("resultStatus={");

                    // For a result starting "resultStatus={9000};memo=", index is 0, startIndex is
                    // 0 + 14 = 14 and endIndex is 18, so resultStatus is "9000".
                    int startIndex = "resultStatus={".length() + index;
                    // If "};memo=" is absent this is -1 and substring throws; the catch below
                    // prints it and no toast is shown.
                    int endIndex = rawResult.indexOf("};memo=");
                    resultStatus = rawResult.substring(startIndex, endIndex).trim();

                    boolean success = rawResult.contains("success=\"true\"");

                    // Both a 9000 status and a success="true" flag are required; either one alone
                    // gives the error toast.
                    if ("9000".equals(resultStatus) && success) {
                        Utils.showToastResId(fragment.context, R.string.alipay_success);
                    } else {
                        Utils.showToastResId(fragment.context, R.string.alipay_error);
                    }
                }
                break;

                default:
                    fragment.handleResult(msg.what, msg.obj, msg.arg1);
                    break;
            }

            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
