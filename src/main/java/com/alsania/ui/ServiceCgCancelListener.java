/*
 * Declines a push's guide dialog: it reports the refusal to the server, then closes the dialog.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.model.PushMessage;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class ServiceCgCancelListener implements View.OnClickListener {

    final ShowselfService service;
    final PushMessage push;

    ServiceCgCancelListener(ShowselfService service, PushMessage push){
        this.service=service;
        this.push=push;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Request 10073 carries type 1 here and type 2 in ServiceCgClickListener, which is what
        // tells decline from accept.
        params.put("type", 1);
        // The push id string must parse as an int; otherwise parseInt throws and the dialog stays
        // open.
        params.put("pushid", Integer.parseInt(push.getPushId()));
        params.put("foxid", 0);
        ServiceRequest request = new ServiceRequest(10073, params);
        RequestDispatcher.sendRequestFromActivity(request, service);
        service.guideDialog.cancel();
    }

}
