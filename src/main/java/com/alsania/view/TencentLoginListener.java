/*
 * Receives the result of the Tencent login started by LoginOptionsView and writes the open id,
 * token and expiry into that view's fields. When these are usable, it saves them as login type 2
 * and starts loading. Cancel and error only show a toast.
 */
package com.alsania.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class TencentLoginListener implements IUiListener {
    final LoginOptionsView owner;
    TencentLoginListener(LoginOptionsView owner) {
        this.owner = owner;
   }

   public void onCancel() {
      Toast.makeText(this.owner.context.getApplicationContext(), R.string.exposure_share_listener_toast, Toast.LENGTH_SHORT).show();
   }

   public void onComplete(Object response) {
      JSONObject json = (JSONObject)response;
      this.owner.qqOpenId = json.optString("openid");
      this.owner.accessToken = json.optString("access_token");
      this.owner.tokenExpiry = json.optLong("expires_in");
      // expires_in is taken as seconds and turned into an absolute time in milliseconds: for
      // example, 3600 becomes now + 3,600,000. A missing value gives 0, so the expiry equals the
      // time of computing it and the check below fails.
      this.owner.tokenExpiry = System.currentTimeMillis() + this.owner.tokenExpiry * 1000L;
      if(!TextUtils.isEmpty(this.owner.accessToken) && !TextUtils.isEmpty(this.owner.qqOpenId) && this.owner.tokenExpiry > System.currentTimeMillis()) {
         SettingsManager settings = SettingsManager.getInstance();
         settings.setLoginType(2);
         settings.setLoggedOut(false);
         settings.saveThirdPartyLogin(2, this.owner.qqOpenId, this.owner.accessToken, "" + this.owner.tokenExpiry);
         this.owner.startLoading();
      } else {
         Toast.makeText(this.owner.context.getApplicationContext(), R.string.share_photo_qq_auth_listener_toast, Toast.LENGTH_SHORT).show();
      }

   }

   public void onError(UiError error) {
      Toast.makeText(this.owner.context.getApplicationContext(), R.string.share_photo_qq_auth_listener_toast, Toast.LENGTH_SHORT).show();
   }
}
