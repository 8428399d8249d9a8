package com.alsania.view;

import android.content.DialogInterface;

import com.alsania.service.ServiceRequest;

import java.util.HashMap;

/**
 * OK button of the cancel dialog. It sends request 20004 with action 35, the room and the fuid
 * read in the last setupViews. On success, onTaskResult sets activity.subscribeState back to 0.
 */
class CancelSubscribeClickListener implements DialogInterface.OnClickListener {
    final AudioShowPanel owner;

    CancelSubscribeClickListener(AudioShowPanel audioshowpanel) {
        super();
        owner = audioshowpanel;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        HashMap hashmap = new HashMap();
        hashmap.put("roomid", owner.activity.getRoomId());
        hashmap.put("fuid", Integer.valueOf(owner.fuid));
        hashmap.put("action", Integer.valueOf(35));
        ServiceRequest servicerequest = new ServiceRequest(20004, hashmap);
        owner.activity.addTask(servicerequest, owner.context, owner.handler);
    }
}
