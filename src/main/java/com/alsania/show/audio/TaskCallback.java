/*
 * Adapts an HTTP response listener to the fragment: the result object is cast to a HashMap and
 * passed unchanged to the fragment's handleResponseMap.
 */
package com.alsania.show.audio;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class TaskCallback implements ResponseListener {
   final AudioShowMenuFragment controller;
   TaskCallback(AudioShowMenuFragment fragment){
      this.controller = fragment;
   }

   @Override
   public void onResponse(BaseHttpRequest request, Object result) {
      HashMap map = (HashMap) result;
      this.controller.handleResponseMap(map);
   }
}
