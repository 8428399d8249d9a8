/*
 * Relays AuthSession outcomes to LoginOptionsView. Both an existing login and a new successful
 * authorization go to onAuthResult, while a failure is only logged and leaves the panel's state
 * unchanged.
 */
package com.alsania.view;

import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.utils.Logger;

class WeiboAuthListener implements AuthSessionCallback {
   final LoginOptionsView owner;

   WeiboAuthListener(LoginOptionsView owner) {
      this.owner = owner;
   }

   @Override
   public void onAlreadyLoggedIn(AuthSession session) {
      Logger.log("111", "+++++++++++++++++++");
      this.owner.onAuthResult(session);
   }

   @Override
   public void onAuthFailed(AuthSession session) {
      Logger.log("111", "engindDidCancelAuthorized");
   }

   @Override
   public void onAuthSucceeded(AuthSession session) {
      Logger.log("111", "----------------------------");
      this.owner.onAuthResult(session);
   }
}
