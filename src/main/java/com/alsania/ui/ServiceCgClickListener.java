/*
 * Accepts a push's guide dialog. If the user must log in, the login dialog is shown and the guide
 * dialog stays open. Otherwise the acceptance is sent as request 10073 with type 2, and the push's
 * action items become the service's guide actions starting at index 0. The first item runs at once
 * unless its type is 3, and then the dialog closes.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.domain.GuideActionInfo;
import com.alsania.model.ActionItem;
import com.alsania.model.PushMessage;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ServiceCgClickListener implements View.OnClickListener {

    final ShowselfService service;
    final PushMessage push;
    final List<ActionItem> items;

    ServiceCgClickListener(ShowselfService service, PushMessage push, List<ActionItem> items){
        this.service=service;
        this.push=push;
        this.items=items;
    }

    @Override
    public void onClick(View v) {

        if (Utils.needLogin()) {
            Utils.showLoginDialog(ShowSelfApp.getInstance().getCurrentActivity(),service.ssoHandler);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", 2);
            params.put("pushid", Integer.parseInt(push.getPushId()));
            params.put("foxid", 0);
            ServiceRequest request = new ServiceRequest(10073, params);
            RequestDispatcher.sendRequestFromActivity(request, service);
            if (items != null && items.size() > 0) {
                // The copy constructor builds a new list, so later changes to the passed list do
                // not reach the service.
                service.setGuideActions(new ArrayList<GuideActionInfo>(items));
                service.setGuideIndex(0);
                final ActionItem item = items.get(0);
                if (Integer.parseInt(item.getType()) != 3) {
                    service.executeAction2(item);
                }
            }
            service.guideDialog.cancel();
        }
    }
}
