/*
 * Handles the Alipay result string of a recharge under message code 0. It reads the status code
 * found between resultStatus={ and };memo=. It finishes the activity only when that code is 9000
 * and the text contains success="true"; otherwise it shows a failure toast.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

import com.alsania.utils.Utils;

class AliRechargePayHandler extends Handler {

    final AliRechargeActivity activity;

    AliRechargePayHandler(AliRechargeActivity activity) {

        this.activity = activity;
    }

    public void handleMessage(Message message) {
        try {
            String response = (String) message.obj;

            switch (message.what) {
                case 0:
                    // Progress is dismissed before parsing, so it closes even if parsing throws. A
                    // null result or a missing end marker makes the parsing throw, and the catch
                    // only prints the trace, so no toast appears.
                    activity.dismissProgress();
                    int clusterIndex = response.indexOf("resultStatus={");
                    String resultClusterCode = response.substring(
                            clusterIndex + "resultStatus={".length(),
                            response.indexOf("};memo=")).trim();

                    boolean isOrderSuc = response.contains("success=\"true\"");
                    if ("9000".equals(resultClusterCode) && isOrderSuc) {
                        activity.finish();
                    } else {
                        Utils.showToastResId(activity, R.string.pay_result_fail);
                    }
                    break;
            }
            super.handleMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
