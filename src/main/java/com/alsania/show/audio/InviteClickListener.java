/*
 * On a dialog click, builds a request naming the current room and the fragment's target user, then
 * queues it through the activity along with the fragment's context and handler.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class InviteClickListener implements DialogInterface.OnClickListener {
   final AudioShowMenuFragment controller;
   InviteClickListener(AudioShowMenuFragment fragment){
      this.controller = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      HashMap params = new HashMap();
      params.put("roomid", this.controller.activity.getRoomId());
      params.put("fuid", this.controller.targetUid);
      // The action code and request id are sent as written; the dialog and the clicked button
      // index are never examined.
      params.put("action", Integer.valueOf(35));
      ServiceRequest request = new ServiceRequest(20004, params);
      this.controller.activity.addTask(request, this.controller.context, this.controller.handler);
   }
}
