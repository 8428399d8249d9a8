/*
 * Dialog button listener that sends a delete request for family messages of the stored type, using
 * the message activity's family id and message list.
 */
package com.alsania.ui.family;

import android.content.DialogInterface;

import com.alsania.model.ApplyMessage;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

// 消息删除
class FamilyMessageDeleteListener implements DialogInterface.OnClickListener {
    final FamilyMessageActivity activity;
    final int type;
    final int position;

    FamilyMessageDeleteListener(FamilyMessageActivity activity, int type, int position) {
        this.activity = activity;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 1 adds the id of the message at the stored position. Any other type sends only the
        // family id and type. The request is queued with the activity as its result listener.
        HashMap<String, Object> map = new HashMap<>();
        map.put("family_id", activity.familyId);
        map.put("type", type);
        if (type == 1) {
            map.put("id", ((ApplyMessage) activity.messages.get(position)).getId());
        }
        ServiceRequest request = new ServiceRequest(10108, map);
        activity.addTask(request, activity);
    }
}
