/*
 * Builds the login-options panel shown inside a DialogHelper dialog and routes each button to a
 * login or registration path, passing the room id along. The account buttons start an activity,
 * while the three third-party buttons start an SDK login whose result arrives through
 * TencentLoginListener or WeiboAuthListener. Those paths write the identity and token into this
 * object's shared fields, store them through SettingsManager and call startLoading. Each handled
 * click dismisses the dialog right after starting its path.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alsania.auth.AuthSession;
import com.alsania.auth.SsoHandler;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.ui.RegisterActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Logger;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class LoginOptionsView implements View.OnClickListener {
   private DialogHelper dialog;
   private int roomId;
   Context context;
   private Tencent tencent;
   private View rootView;
   private IWXAPI weixinApi;
   private ImageView weiboButton;
   private ImageView qqButton;
   private ImageView weixinButton;
   private Button loginButton;
   private Button registerButton;
   private SettingsManager accountManager;
   /**
    * Blocks repeated handling of auth results: the first onAuthResult call sets it, and only
    * createView clears it.
    */
   private boolean authInProgress;
   private String userId;
   /**
    * TencentLoginListener writes these three fields from outside; onAuthResult also sets
    * accessToken and tokenExpiry.
    */
   String qqOpenId;
   String accessToken;
   long tokenExpiry;
   public SsoHandler listener;

   public LoginOptionsView(Context context, DialogHelper dialog, int roomId, SsoHandler listener) {
      this.context = context;
      this.dialog = dialog;
      this.roomId = roomId;
      this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
      this.listener = listener;
      this.accountManager = SettingsManager.getInstance();
   }

   /**
    * Handles only the first result after createView. Only login type 100, the type loginWeibo
    * requests, maps to type 1. For any other type the switch runs the default branch with type
    * still -1, so the session values are copied and logged but nothing is saved and no screen
    * starts. Saving also needs a non-null user id and token.
    */
   final void onAuthResult(AuthSession session) {
      if(!this.authInProgress) {
         this.authInProgress = true;
         int loginType = session.getLoginType();
         int type = -1;
         switch(loginType) {
         case 100:
            type = 1;
         default:
            this.userId = session.getUserId();
            this.accessToken = session.getAccessToken();
            this.tokenExpiry = session.getExpireTime();
            Logger.log("111", this.userId + "((((((((((((((((((");
            Logger.log("111", "" + type);
            if(type != -1 && this.userId != null && this.accessToken != null) {
               this.accountManager.setLoginType(1);
               this.accountManager.setLoggedOut(false);
               this.accountManager.saveThirdPartyLogin(1, this.userId, this.accessToken, "" + this.tokenExpiry);
               this.startLoading();
            }
         }
      }

   }

   private void startPhoneRegister() {
      Intent intent = new Intent(this.context, PhoneRegActivity.class);
      intent.putExtra("roomid", this.roomId);
      this.context.startActivity(intent);
   }

   /**
    * Creates and registers the IWXAPI client on each call; if the app is not installed, a toast is
    * shown and no request is sent. The request's state field carries the room id as a decimal
    * string.
    */
   private void loginWeixin() {
      this.weixinApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", true);
      this.weixinApi.registerApp("YOUR_WECHAT_APP_ID");
      if(!this.weixinApi.isWXAppInstalled()) {
         Utils.showToast(this.context, "您没有安装微信");
      } else {
         Bundle bundle = new Bundle();
         bundle.putInt("roomid", 123456);
         SendAuth.Req req = new SendAuth.Req(bundle);
         req.scope = "snsapi_userinfo";
         req.state = "" + this.roomId;
         this.weixinApi.sendReq(req);
      }
   }

   /**
    * The context must be a BaseActivity or the cast throws ClassCastException; the result goes to
    * a TencentLoginListener bound to this view.
    */
   private void loginQq() {
      IUiListener uiListener = new TencentLoginListener(this);
      this.tencent.login((BaseActivity)this.context, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", uiListener);
   }

   /**
    * Shared end point of the successful login paths, called by onAuthResult and
    * TencentLoginListener.
    */
   final void startLoading() {
      Intent intent = new Intent(this.context, LoadingActivity.class);
      intent.putExtra("roomid", this.roomId);
      this.context.startActivity(intent);
   }

   /**
    * Checks the network first and only shows a toast when offline. Otherwise it starts an
    * AuthSession of type 100, which reports back through WeiboAuthListener; the context must be a
    * BaseActivity.
    */
   private void loginWeibo() {
      if(!Utils.isNetworkAvailable(this.context.getApplicationContext())) {
         Utils.showToast(this.context, this.context.getResources().getString(R.string.input_click_listener_toast));
      } else {
         AuthSession session = new AuthSession((BaseActivity)this.context, 100, new WeiboAuthListener(this), this.listener);
         Logger.log("111", "%%%%%%%%%%%%%%%%%%%");
         session.authorize();
      }
   }

   private void startLoginList() {
      Intent intent = new Intent(this.context, LoginListActivity.class);
      intent.putExtra("roomid", this.roomId);
      this.context.startActivity(intent);
   }

   private void startRegister() {
      Intent intent = new Intent(this.context, RegisterActivity.class);
      intent.putExtra("roomid", this.roomId);
      this.context.startActivity(intent);
   }

   /**
    * Resets authInProgress so each newly built panel can accept one auth result, then inflates the
    * layout and registers this object as click listener on all six clickable views.
    */
   public View createView() {
      this.authInProgress = false;
      this.rootView = View.inflate(this.context, R.layout.login_note_view_layout, null);
      this.loginButton = (Button)this.rootView.findViewById(R.id.login_button);
      this.registerButton = (Button)this.rootView.findViewById(R.id.register_button);
      this.weiboButton = (ImageView)this.rootView.findViewById(R.id.weibo_button);
      this.qqButton = (ImageView)this.rootView.findViewById(R.id.qq_button);
      this.weixinButton = (ImageView)this.rootView.findViewById(R.id.weixin_button);
      this.rootView.findViewById(R.id.login_options_view_on_click_listener).setOnClickListener(this);
      this.loginButton.setOnClickListener(this);
      this.registerButton.setOnClickListener(this);
      this.weiboButton.setOnClickListener(this);
      this.qqButton.setOnClickListener(this);
      this.weixinButton.setOnClickListener(this);
      return this.rootView;
   }

   /**
    * Unknown ids are ignored and leave the dialog open.
    */
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.qq_button:
         this.loginQq();
         this.dialog.dismiss();
         return;
      case R.id.weibo_button:
         this.loginWeibo();
         this.dialog.dismiss();
         return;
      case R.id.weixin_button:
         this.loginWeixin();
         this.dialog.dismiss();
         return;
      case R.id.login_options_view_on_click_listener:
         this.startPhoneRegister();
         this.dialog.dismiss();
         return;
      case R.id.register_button:
         this.startRegister();
         this.dialog.dismiss();
         return;
      case R.id.login_button:
         this.startLoginList();
         this.dialog.dismiss();
         return;
      default:
         return;
      }
   }
}
