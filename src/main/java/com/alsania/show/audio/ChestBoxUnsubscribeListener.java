/*
 * Positive-button handler of the cancel-subscription dialog. It queues room request 20004 with
 * action 35 for the anchor id held by ChestBoxLandFragment, and the reply reaches that fragment's
 * handleMessageData, which marks the state unsubscribed.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class ChestBoxUnsubscribeListener implements android.content.DialogInterface.OnClickListener {

    final ChestBoxLandFragment owner;

    ChestBoxUnsubscribeListener(ChestBoxLandFragment chestboxlandfragment) {
        owner = chestboxlandfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("roomid", owner.activity.getRoomId());
        map.put("fuid", owner.userId);
        map.put("action", 35);
        ServiceRequest roomRequest = new ServiceRequest(20004, map);
        owner.activity.addTask(roomRequest, owner.context, owner.handler);
    }
}
