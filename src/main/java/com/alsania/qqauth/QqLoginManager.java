/*
 * Drives a QQ login against the app's own service. SDK callbacks arriving through IUiListener are
 * posted to a QqLoginHandler, which on success calls submitLoginTask to queue request 1003 through
 * the hosting BaseActivity. The result comes back through the same handler to onTaskResult. On the
 * success status, onTaskResult enters home or a room, or opens profile completion for a user first
 * seen on this version. On any other status it shows the server message and returns to the login
 * list. Every navigation path casts the context to BaseActivity and finishes it, so the context
 * must be one.
 */
package com.alsania.qqauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alsania.database.FoxMessageDao;
import com.alsania.model.AppConfig2;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.service.UploadMediaService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ChangeProfileActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Logger;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

public class QqLoginManager implements IUiListener {
    private SettingsManager settings;
    private String nickname;
    private String account;
    private Tencent tencent;
    private boolean cancelled;
    /**
     * Package-visible so QqLoginHandler and QqTokenListener can show toasts with it; it is also
     * cast to BaseActivity for addTask and finish.
     */
    Context context;
    private Activity activity;
    /**
     * Package-visible because QqTokenListener reads it when checking a login result.
     */
    String accessToken;
    private int userType;
    private String expireTime;
    /**
     * A value of 0 means no room, and enterMain then opens the home screen instead of a room.
     */
    int roomId = 0;
    private String customUrl;
    /**
     * Created by the field initializer with Handler's default constructor, so it binds to the
     * looper of the thread that constructs the manager, and all posted callbacks are handled
     * there.
     */
    private Handler handler = new QqLoginHandler(this);

    public QqLoginManager(Context context, String nickname,
                          String account, String accessToken, String expireTime, String url, int roomId,
                          Activity activity) {
        this.context = context;

        this.nickname = nickname;
        this.account = account;
        this.accessToken = accessToken;
        this.customUrl = url;
        this.expireTime = expireTime;
        this.activity = activity;
        this.roomId = roomId;

        this.settings = SettingsManager.getInstance();
        this.userType = settings.getLoginType();
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

	/**
	 * Sends the user back to the login list and keeps the room id, so a later login can still
	 * reach that room.
	 */
	private void navigateToLogin() {
		Intent intent = new Intent(context, LoginListActivity.class);
		intent.putExtra("roomid", roomId);
		context.startActivity(intent);
		((BaseActivity) context).finish();
	}

	/**
	 * Builds request 1003 from the profile fields and the credentials given to the constructor,
	 * with type fixed at 2. The handler given to addTask is the one that later forwards the result
	 * to onTaskResult.
	 */
	void submitLoginTask(String nickname, String gender, String image,
			int fromtype) {

		HashMap datas = new HashMap();
		datas.put("roomid", Integer.valueOf(fromtype));
		datas.put("nickname", nickname);
		datas.put("account", account);
		datas.put("accesstoken", accessToken);
		datas.put("gender", gender);
		datas.put("type", Integer.valueOf(2));
		datas.put("figureurl_2", image);
		// expireTime must be a decimal long string; a null or non-numeric value throws
		// NumberFormatException here, before the request is queued.
		long expiretime = Long.parseLong(this.expireTime);
		datas.put("expiretime", Long.valueOf(expiretime));
		ServiceRequest request = new ServiceRequest(1003, datas);
		((BaseActivity) this.context)
				.addTask(request, this.context, this.handler);
	}

	/*
	 * 进入首页或直播间
	 */
	private void enterMain() {
		// A room id of 0 opens HomeActivity and forwards customUrl only when it is set. Any other
		// id opens AudioShowActivity through RoomEnterHelper.
		if (roomId == 0) {
			Intent intent = new Intent(context, HomeActivity.class);
			if (customUrl != null) {
				intent.putExtra("custom_url", customUrl);
				Logger.debug("LoadingActivity", customUrl);
			}
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, AudioShowActivity.class);
			intent.putExtra("roomid", roomId);
			new RoomEnterHelper().enterRoomFromIntent(context, intent);
		}
		((BaseActivity) context).finish();
	}

	/**
	 * Starts an SDK login with the long scope list below; its result goes to QqTokenListener,
	 * which either stores the token or logs the session out.
	 */
	private void startQqLogin() {
		IUiListener listener = new QqTokenListener(this);
		this.tencent
				.login(
						this.activity,
						"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
						listener);
	}

    /**
     * Tears the session down in this order: it queues request 10128 with no handler to receive a
     * result, tells UploadMediaService to clear media tasks, and deletes all stored fox messages.
     * It then broadcasts the session-expired action with page 1 and finishes the activity.
     */
    final void logoutSession() {
        HashMap data = new HashMap();
        ServiceRequest request = new ServiceRequest(10128, data);
        ((BaseActivity) context).addTask(request, context, null);
        Intent uploadIntent = new Intent(context, UploadMediaService.class);
        uploadIntent.setAction("clear_media_task");
        context.startService(uploadIntent);
        FoxMessageDao.getInstance().deleteAllFoxMessages();
        Intent intent = new Intent();
        intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
        intent.putExtra("skip_to_page", 1);
        context.sendBroadcast(intent);
        ((BaseActivity) context).finish();
    }


    /**
     * params[0] must be an Integer token and params[1] a HashMap or null; a null map returns
     * without any action.
     */
    public void onTaskResult(Object... params) {
        int token = (Integer) params[0];
        HashMap datas = (HashMap) params[1];

        if (datas == null)
            return;
        switch (token) {
            case 1003:
                int statusCode = (Integer) datas.get(ApiEndpoints.statusCodeKey);
                String statusMessage = (String) datas.get(ApiEndpoints.messageKey);

                if (statusCode == ApiEndpoints.unusedCounter) {
                    startQqLogin();
                    UserInfo2 user = UserManager.getCurrentUser(this.context);
                    // The history is keyed by user id plus version name, so each user's first
                    // login on each app version takes the else branch and is recorded.
                    if (this.settings.isInHistoryUser(user.getUserId() + "", AppConfig2.getInstance().getVersionName())) {
                        enterMain();
                    } else {
                        this.settings.appendHistoryUser(user.getUserId() + "", AppConfig2.getInstance().getVersionName());
                        // A positive needCompleteProfile sends the user to ChangeProfileActivity
                        // with name, avatar, gender, room id and the raw result map. Otherwise the
                        // user goes straight to enterMain.
                        if (user.getNeedCompleteProfile() > 0) {
                            String nickname = user.getNickname();
                            String figureurl_2 = user.getAvatar();
                            int gender = user.getGender();
                            final Intent intent = new Intent();
                            intent.putExtra("username", nickname);
                            intent.putExtra("avatarUrl", figureurl_2);
                            intent.putExtra("gender", gender);
                            intent.putExtra("fromtype", 1);
                            intent.putExtra("roomid", roomId);
                            intent.putExtra("datas", datas);
                            intent.setClass(this.context, ChangeProfileActivity.class);
                            this.context.startActivity(intent);
                            ((BaseActivity) this.context).finish();
                        } else
                            enterMain();
                    }
                } else {
                    // Any non-success status shows the server's message and returns to the login
                    // list.
                    Utils.showToast(this.context, statusMessage);
                    navigateToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * SDK callbacks map to handler codes: cancel is 2, complete is 0 with the response, and error
     * is 1 with the UiError.
     */
    public void onCancel() {
        if (!this.cancelled) {
            Message msg = this.handler.obtainMessage();
            msg.what = 2;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * The response must be a JSONObject, because handler case 0 casts it to one.
     */
    public void onComplete(Object response) {
        if (!this.cancelled) {
            Message msg = this.handler.obtainMessage();
            msg.what = 0;
            msg.obj = response;
            this.handler.sendMessage(msg);
        }
    }

    public void onError(UiError error) {
        if (!this.cancelled) {
            Message msg = this.handler.obtainMessage();
            msg.what = 1;
            msg.obj = error;
            this.handler.sendMessage(msg);
        }
    }
}
