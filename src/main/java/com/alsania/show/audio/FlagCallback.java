/*
 * Passes a confirmation dialog's answer to the fragment, which requests the room poster only when
 * confirmed is true.
 */
package com.alsania.show.audio;

import com.alsania.utils.ConfirmCallback;

class FlagCallback implements ConfirmCallback {
   final AudioShowMenuFragment controller;
   FlagCallback(AudioShowMenuFragment fragment){
      this.controller = fragment;
   }

   @Override
   public void onConfirm(boolean confirmed) {
      if(confirmed) {
         this.controller.requestRoomPoster();
      }

   }
}
