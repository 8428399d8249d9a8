/*
 * Confirm handler that builds a service request with code 10079 and the VIP id under the key vid.
 * It passes the request to the activity's addTask, with the activity as the second argument.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class VipBuyClickListener implements DialogInterface.OnClickListener {

    final VIPActivity activity;

    final int vipId;

    VipBuyClickListener(VIPActivity activity, int vipId) {

        this.activity = activity;
        this.vipId = vipId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("vid", (Object) vipId);
        ServiceRequest request = new ServiceRequest(10079, params);
        activity.addTask(request, activity);
    }
}
