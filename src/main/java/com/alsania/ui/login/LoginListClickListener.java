/*
 * Routes taps on the login-list screen by view id to these actions: account or phone registration,
 * the account login screen, the terms page, closing, WeChat or QQ authorization, and quick login.
 * It reads and writes the owning LoginListActivity's fields directly, including roomId, wxApi and
 * tencent. QQ results go to a LoginListQqListener built around this instance, which reaches the
 * activity through it. Ids not listed fall through the switch with no effect.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.view.View;

import com.alsania.R;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.RegisterActivity;
import com.alsania.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class LoginListClickListener implements View.OnClickListener {
    /**
     * LoginListQqListener reads and updates the activity through this field.
     */
    final LoginListActivity activity;

    LoginListClickListener(LoginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_reg:
                Intent nn = new Intent(
                        activity.getApplicationContext(),
                        RegisterActivity.class);
                // The activity's room id is forwarded under "roomid" so the registration screen
                // receives it.
                nn.putExtra("roomid", activity.roomId);
                activity.startActivity(nn);
                break;
            case R.id.bottom_login:
                Intent loginIntent = new Intent(
                        activity.getApplicationContext(),
                        ShowLoginListActivity.class);
                loginIntent.putExtra("roomid", activity.roomId);
                activity.startActivity(loginIntent);
                break;
            case R.id.bottom_copyright:
                // This intent is built with the activity itself as context, not the application
                // context used by the intents above.
                Intent intent = new Intent();
                intent.setClass(activity,
                        HtmlDisplayActivity.class);
                intent.putExtra("title", "条款");
                intent.putExtra("currentType", 2);
                intent.putExtra("url", "http://www.videoapp.example/mobile/m_agreement.html");
                activity.startActivity(intent);
                break;
            case R.id.left_btn:
                activity.finish();
                break;
            case R.id.channel_wechat:
                // Each tap creates and registers a new WeChat API object, replacing the one in
                // activity.wxApi. The install check comes first, so users without WeChat get a
                // toast and no request.
                activity.wxApi = WXAPIFactory.createWXAPI(activity,
                        "YOUR_WECHAT_APP_ID", true);
                activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                if (!activity.wxApi.isWXAppInstalled()) {
                    Utils.showToast(activity, activity.getResources()
                            .getString(
                                    R.string.weixin_login_no_installation));
                } else if (activity.wxApi.getWXAppSupportAPI() > 0x21020001) {
                    // the installed WeChat client is new enough for OAuth login
                    LoginListActivity.isLoggingIn = true;
                    // isLoggingIn, which is static, is raised just above before the request is
                    // built. The request asks for snsapi_userinfo and carries the room id as text
                    // in state, e.g. room 15 becomes "15".
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = String.valueOf(activity.roomId);
                    activity.wxApi.sendReq(req);
                } else {
                    Utils.showToast(activity, activity.getResources()
                            .getString(R.string.weixin_login_no_support));
                }
                break;
            case R.id.channel_qq:
                // The SDK session is logged out before login starts. The reply goes to a new
                // LoginListQqListener that holds this click listener.
                LoginListQqListener qqListener = new LoginListQqListener(this);
                activity.tencent.logout(activity);
                activity.tencent.login(
                        activity,
                        "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,"
                                + "add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,"
                                + "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
                        qqListener);
                break;
            case R.id.phone_register:
                Intent pIntent = new Intent(
                        activity.getApplicationContext(),
                        PhoneRegActivity.class);
                activity.startActivity(pIntent);
                break;
            case R.id.phone_qucik_login:
                // Quick phone login is left entirely to the activity.
                activity.loginWithThirdParty();
                break;
        }
    }
}
