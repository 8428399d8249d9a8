/*
 * Routes taps on the account-login screen by view id to back, account login, phone quick login,
 * WeChat or QQ authorization, phone or numbered registration, and password recovery. It uses
 * ShowLoginListActivity's static wxApi, roomId and isLoggingIn. Before a third-party login it
 * records loginType on the activity: 1 for phone quick login, 2 for QQ. The QQ reply goes to a
 * ShowLoginListQqListener that reaches the activity through this instance.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.view.View;

import com.alsania.R;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.RegisterActivity;
import com.alsania.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class ShowLoginListClickListener implements View.OnClickListener {
    /**
     * ShowLoginListQqListener reads and updates the activity through this field.
     */
    final ShowLoginListActivity activity;

    ShowLoginListClickListener(ShowLoginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                activity.finish();
                break;
            case R.id.bt_login:
                activity.loginWithAccount();
                break;
            case R.id.phone_qucik_login:
                // loginType is recorded as 1 before quick login is handed to the activity.
                activity.loginType = 1;
                activity.loginWithThirdParty();
                break;
            case R.id.channel_wechat:
                // The static API object is replaced on each tap. WeChat must be installed and
                // report a support level above the threshold; otherwise a toast names the check
                // that failed.
                ShowLoginListActivity.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                ShowLoginListActivity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                if (!ShowLoginListActivity.wxApi.isWXAppInstalled()) {
                    Utils.showToast(activity, activity.getResources().getString(R.string.weixin_login_no_installation));
                } else if (ShowLoginListActivity.wxApi.getWXAppSupportAPI() > 0x21020001) {
                    ShowLoginListActivity.isLoggingIn = true;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = String.valueOf(ShowLoginListActivity.roomId);
                    ShowLoginListActivity.wxApi.sendReq(req);
                    // This screen finishes right after sending the request; isLoggingIn, being
                    // static, stays set after it closes.
                    activity.finish();
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.weixin_login_no_support));
                }
                break;
            case R.id.channel_qq:
                activity.loginType = 2;
                ShowLoginListQqListener qqListener = new ShowLoginListQqListener(this);
                final String scope = "get_user_info," +
                        "get_simple_userinfo," +
                        "get_user_profile," +
                        "get_app_friends," +
                        "add_share," +
                        "add_topic," +
                        "list_album," +
                        "upload_pic," +
                        "add_album," +
                        "add_t," +
                        "add_pic_t," +
                        "set_user_face," +
                        "get_vip_info," +
                        "get_vip_rich_info," +
                        "get_intimate_friends_weibo," +
                        "match_nick_tips_weibo";
                // No logout precedes this login, unlike the login-list screen. The scope list
                // holds the same entries as that screen's.
                activity.tencent.login(activity, scope, qqListener);
                break;
            // Both the phone-registration row and the button open PhoneRegActivity with the static
            // room id.
            case R.id.regist_phone_layout:
            case R.id.phone_register:
                Intent pIntent = new Intent(activity.getApplicationContext(), PhoneRegActivity.class);
                pIntent.putExtra("roomid", ShowLoginListActivity.roomId);
                activity.startActivity(pIntent);
                break;
            case R.id.regist_num_layout:
                Intent nn = new Intent(activity.getApplicationContext(), RegisterActivity.class);
                nn.putExtra("roomid", ShowLoginListActivity.roomId);
                activity.startActivity(nn);
                break;
            case R.id.forget_password:
                Intent intent = new Intent();
                // Password recovery opens with no extras.
                intent.setClass(activity, FindPassGetIdentifyActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
