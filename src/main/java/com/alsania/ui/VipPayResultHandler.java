/*
 * Handles the Alipay result string of a VIP purchase under message code 1. It hides the progress
 * dialog and reads the status code found between resultStatus={ and };memo=. It shows a success
 * toast only when the code is 9000 and the text contains success="true", and a failure toast
 * otherwise; the activity stays open either way.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

import com.alsania.utils.Utils;

class VipPayResultHandler extends Handler {

    final VIPActivity activity;

    VipPayResultHandler(VIPActivity activity) {

        this.activity = activity;
    }

    public void handleMessage(Message message) {

        try {
            String response = (String) message.obj;

            switch (message.what) {
                case 1:
                    activity.dismissProgressDialog();
                    // For a result like resultStatus={9000};memo={} the code read is 9000. A null
                    // result or a missing end marker throws, and the catch only prints the trace,
                    // so no toast appears.
                    int clusterIndex = response
                            .indexOf("resultStatus={");
                    String resultClusterCode = response.substring(
                            clusterIndex + "resultStatus={".length(),
                            response.indexOf("};memo=")).trim();

                    boolean isOrderSuc = response.contains("success=\"true\"");
                    if ("9000".equals(resultClusterCode) && isOrderSuc) {
                        Utils.showToast(activity,
                                activity.getString(R.string.pay_result_suc));
                    } else {
                        Utils.showToast(activity,
                                activity.getString(R.string.vip_pay_result_fail));
                    }
                    break;
            }

            super.handleMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
