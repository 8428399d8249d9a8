/*
 * Confirm handler for AudioShowMenu's unsubscribe dialog. It queues request 20004 with action 35,
 * the room id and the anchor id, and the reply returns through the menu's handler to
 * handleResponse. The pressed button is not checked, so the listener relies on being attached only
 * to the positive button.
 */
package com.alsania.view;

import android.content.DialogInterface;

import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class UnsubscribeClickListener implements DialogInterface.OnClickListener {
    final AudioShowMenu menu;

    UnsubscribeClickListener(AudioShowMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap params = new HashMap();
        params.put("roomid", menu.activity.getRoomId());
        params.put("fuid", menu.anchorId);
        params.put("action", 35);
        ServiceRequest request = new ServiceRequest(20004, params);
        menu.activity.addTask(request, menu.context, menu.handler);
    }
}
