/*
 * Drives a switch to another saved account: initAccount installs a callback on the
 * SJAccountSwitchManager singleton, and the callback's login methods queue a login ServiceTask on
 * the owning BaseActivity (id 1000 for account and password, 1003 for a vendor token). The
 * response comes back through mHandler into refresh. The fields keep the requested credentials
 * between request and response, because refresh and haveDone need them after the asynchronous call
 * returns. On success haveDone records the account, connects, and either opens the juvenile hall
 * or posts a CHANGE_ACCOUNT event; on failure toLoginListPage logs out and sends the user to the
 * login list.
 */
package com.alsania.accountswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alsania.accountswitch.bean.UserAccountInfo;
import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.download.ResourcePreloader;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileSettings;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ServiceUtil;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 账号切换相关
 */
public class AccountSwitchModel {
    /**
     * Activity that runs the login tasks, hosts the progress dialog and starts the follow-up
     * screens.
     */
    private BaseActivity mBaseActivity;
    /**
     * Credentials of the account being logged into, copied in by loginCommon or loginWithEngine
     * and read back in refresh and haveDone once the response arrives; for a token login mAccount
     * holds the vendor id.
     */
    private String mAccount;
    private String mPassword;
    private String mAccessToken;
    private String mExpireTime;
    /**
     * Login type passed to the callback; 0 makes haveDone keep the password, any other value keeps
     * the access token and expiry, and 8 makes a token login take its account name from
     * LoginInfoPrefs.
     */
    private int mLoginType;
    /**
     * Set when a login request is queued and cleared when refresh handles a 1000 or 1003 response;
     * while it is set, further loginCommon and loginWithEngine calls are ignored.
     */
    private boolean isSwitching;

    public AccountSwitchModel(BaseActivity activity) {
        mBaseActivity = activity;
    }

    /**
     * Registers this model's handler as SJAccountSwitchManager's callback; a later call from
     * another instance replaces it, so login results then go to that instance.
     */
    public void initAccount() {
        SJAccountSwitchManager.getInstance().setIAccountCallBack(new IAccountCallBack() {
            @Override
            public void logoutAccount() {
                SJAccountUtils.logoutAccount();
            }

            @Override
            public void loginCommon(final String account, final String password, final int loginType) {
                // A second login while one is pending is dropped rather than queued.
                if (!isSwitching) {
                    isSwitching = true;
                    mAccount = account;
                    mPassword = password;
                    mLoginType = loginType;
                    // The Handler is bound to the calling thread's Looper, so the request is built
                    // and queued on that thread 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showProgressDialog((Context) mBaseActivity);
                            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                            hashMap.put("account", account);
                            hashMap.put("password", password);
                            hashMap.put("roomid", 0);
                            // Task id 1000 selects the password-login branch of refresh when the
                            // result comes back through mHandler.
                            ServiceTask task = new ServiceTask(1000, hashMap);
                            mBaseActivity.addTask(task, mBaseActivity, mHandler);
                        }
                    }, 300);
                }
            }

            @Override
            public void loginWithEngine(final String vendorId, final String engineToken,
                final String expires, final int type) {
                if (!isSwitching) {
                    isSwitching = true;
                    mAccount = vendorId;
                    mAccessToken = engineToken;
                    mExpireTime = expires;
                    mLoginType = type;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showProgressDialog((Context) mBaseActivity);
                            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                            hashMap.put("roomid", 0);
                            hashMap.put("type", type);
                            hashMap.put("account", vendorId);
                            hashMap.put("accesstoken", engineToken);
                            // A null expiry is sent as the string "0", otherwise as a long; an
                            // expires value that is not a decimal number makes Long.parseLong
                            // throw NumberFormatException inside the delayed runnable.
                            if (expires != null) {
                                hashMap.put("expiretime", Long.parseLong(expires));
                            } else {
                                hashMap.put("expiretime", "0");
                            }
                            // Task id 1003 routes the response to the token-login branch of
                            // refresh.
                            ServiceTask task =
                                new ServiceTask(1003, hashMap);
                            mBaseActivity.addTask(task, mBaseActivity, mHandler);
                        }
                    }, 300);
                }
            }

            @Override
            public void addAccount(Activity activity) {
                Tracker.getInstance()
                    .track(TrackEventBuilder.create()
                        .withCategory("SwitchAccount")
                        .withPage("AddNewAccount")
                        .withAction("Add")
                        .withType(EventType.Click)
                        .build());
                // prepareAddAccount is called before the login list starts, and the list receives
                // type 1 and accountLoginType "SwitchAccountAdd" for this entry.
                ActivityStack.getInstance().prepareAddAccount();
                Intent intent = new Intent(activity, LoginListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("accountLoginType", "SwitchAccountAdd");
                activity.startActivity(intent);
            }

            @Override
            public void onDestroy(boolean isSetting) {
                // Only tracking: true logs a view from the Setting page, false logs a cancel from
                // the room's TreasureBox page.
                if (isSetting) {
                    Tracker.getInstance()
                        .track(TrackEventBuilder.create()
                            .withCategory("Me")
                            .withPage("Setting")
                            .withAction("SwitchAccount")
                            .withType(EventType.View)
                            .build());
                } else {
                    Tracker.getInstance()
                        .track(TrackEventBuilder.create()
                            .withCategory("Room")
                            .withPage("TreasureBox")
                            .withAction("SwitchAccount")
                            .withType(EventType.Cancel)
                            .build());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void refresh(Object... vals) {
        // The dialog is hidden first on every response, including one with a null map, which is
        // otherwise ignored.
        Utils.hideProgressDialog(mBaseActivity);
        // vals[0] is the task id (msg.what) and vals[1] the result map (msg.obj); the third value
        // passed by mHandler is not read.
        int key = (Integer) vals[0];
        HashMap<String, Object> returnMap = (HashMap<String, Object>) vals[1];

        if (returnMap != null) {
            String message = (String) returnMap.get(ApiEndpoints.messageKey);
            switch (key) {
                case 1000: {
                    // Cleared before the status is checked, so another login can be started after
                    // either outcome.
                    isSwitching = false;
                    int status = (Integer) returnMap.get(ApiEndpoints.statusCodeKey);
                    // Status 0 is success for the password login; the credentials are saved under
                    // mLoginType before haveDone reads the login info back.
                    if (status == 0) {

                        LoginInfoPrefs prefs = LoginInfoPrefs.getInstance();
                        prefs.setLoginType(mLoginType);
                        prefs.saveAccountCredentials(mLoginType, mAccount, mPassword);
                        // toUid is read from PrefsStore after the response, while fromUid is the
                        // uid last saved by SJAccountSwitchManager.saveLoginAccount.
                        Tracker.getInstance()
                            .track(TrackEventBuilder.create()
                                .withCategory("SwitchAccount")
                                .withPage("Account")
                                .withAction("Success")
                                .withType(EventType.Click)
                                .withParam("fromUid",
                                    SJAccountSwitchManager.getInstance().getFromUid())
                                .withParam("toUid",
                                    PrefsStore.loadLoginInfo(mBaseActivity).getUserId())
                                .build());
                        SobotChatManager.getInstance()
                            .init(mBaseActivity, PrefsStore.getLoginInfo().getShowid());
                        haveDone();
                    } else {
                        Tracker.getInstance()
                            .track(TrackEventBuilder.create()
                                .withCategory("SwitchAccount")
                                .withPage("Account")
                                .withAction("Failed")
                                .withType(EventType.Click)
                                .build());
                        Utils.dismissProgressDialog();
                        // ApiEndpoints.specialErrorCode suppresses only the toast; its status and
                        // message still reach the login list page.
                        if (status != ApiEndpoints.specialErrorCode) {
                            Utils.showToast(message);
                        }
                        toLoginListPage(status, message);
                    }
                    break;
                }
                case 1003: {
                    isSwitching = false;
                    int status = (Integer) returnMap.get(ApiEndpoints.statusCodeKey);
                    // For token logins success is a status equal to ApiEndpoints.pendingCount, not
                    // 0.
                    if (status == ApiEndpoints.pendingCount) {
                        LoginInfoPrefs prefs = LoginInfoPrefs.getInstance();
                        prefs.setLoginType(mLoginType);
                        // Type 8 also sets fast login and replaces mAccount with the "account"
                        // entry LoginInfoPrefs already holds for that type, so the vendor id
                        // passed in is not what gets saved.
                        if (mLoginType == 8) {
                            prefs.setFastLogin(true);
                            HashMap<String, String> oneKeyLoginInfo =
                                LoginInfoPrefs.getInstance().getAccountInfo(mLoginType);
                            mAccount = oneKeyLoginInfo.get("account");
                        }
                        prefs.saveThirdPartyLogin(mLoginType, mAccount, mAccessToken, mExpireTime);
                        Tracker.getInstance()
                            .track(TrackEventBuilder.create()
                                .withCategory("SwitchAccount")
                                .withPage("Account")
                                .withAction("Success")
                                .withType(EventType.Click)
                                .withParam("fromUid",
                                    SJAccountSwitchManager.getInstance().getFromUid())
                                .withParam("toUid",
                                    PrefsStore.loadLoginInfo(mBaseActivity).getUserId())
                                .build());
                        SobotChatManager.getInstance()
                            .init(mBaseActivity, PrefsStore.getLoginInfo().getShowid());
                        haveDone();
                    } else {
                        Tracker.getInstance()
                            .track(TrackEventBuilder.create()
                                .withCategory("SwitchAccount")
                                .withPage("Account")
                                .withAction("Failed")
                                .withType(EventType.Click)
                                .build());
                        Utils.dismissProgressDialog();
                        if (status != ApiEndpoints.specialErrorCode) {
                            Utils.showToast(message);
                        }
                        toLoginListPage(status, message);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Finishes a successful switch. With a visitor login or a connection already up, it only stops
     * ShowselfService if it is running; otherwise it connects, may start preloading, and saves the
     * account to the switch list. Last, supervision mode with spvswitch 1 replaces the screen with
     * JuvenileHallActivity and returns before CHANGE_ACCOUNT is posted, so that event is not sent
     * in that case.
     */
    private void haveDone() {
        LoginInfoPrefs.getInstance()
            .setLoginVisitorEnable(ResourceConfig.getConstantInt("login.visitor.enable") == 1);
        // Read once here so the background thread and the saved entry use the same login info.
        final LoginResultInfo loginInfo = PrefsStore.getLoginInfo();
        if (LoginInfoPrefs.isVisitorLogin()
            || ConnectionManager.getInstance().isConnected()) {
            if (ServiceUtil.isServiceRunning(ShowselfService.class)) {
                Intent showselfService =
                    new Intent(mBaseActivity.getApplicationContext(), ShowselfService.class);
                mBaseActivity.stopService(showselfService);
            }
        } else {
            // connect runs on a new thread so the caller's thread is not held while it works.
            new Thread() {
                public void run() {
                    ConnectionManager connection = ConnectionManager.getInstance();
                    if (connection != null) {
                        connection.connect(loginInfo.getUserId());
                    }
                }
            }.start();
            // DownloadService starts only when preloading is enabled and the preload cache is not
            // full.
            if (ResourceConfig.isPreLoadEnabled() && !ResourcePreloader.isCacheFull()) {
                mBaseActivity.startService(
                        new Intent(mBaseActivity, com.alsania.show.utils.download.service.DownloadService.class));
            }
            // The grade image is looked up from the credit level, and the entry carries mLoginType
            // and mAccount so the switch list can log in again with the same method.
            UserAccountInfo userAccountInfo = new UserAccountInfo(loginInfo.getAvatar(),
                    loginInfo.getUserName(),
                ResourceConfig.getUserGradeHighlightImage(loginInfo.getCredit_level()),
                loginInfo.getShowid(), loginInfo.getUserId(), mLoginType, mAccount);
            // Type 0 keeps the password; every other type keeps mAccessToken and mExpireTime as
            // they currently stand.
            if (mLoginType == 0) {
                userAccountInfo.setPassword(mPassword);
            } else {
                userAccountInfo.setAccesstoken(mAccessToken);
                userAccountInfo.setExpiretime(mExpireTime);
            }
            // uid为0的账号不保存
            if (userAccountInfo.getUid() != 0) {
                SJAccountSwitchManager.saveLoginAccount(userAccountInfo);
            }
        }

        // Checked after both branches above, so it applies to visitor and already-connected logins
        // too.
        if (JuvenileSettings.isSupervisionEnabled()
            && PrefsStore.loadLoginInfo(mBaseActivity).getSpvswitch() == 1) {
            Intent intent = new Intent(mBaseActivity, JuvenileHallActivity.class);
            mBaseActivity.startActivity(intent);
            mBaseActivity.finish();
            return;
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.CHANGE_ACCOUNT));
    }

    /**
     * Runs after a failed login: logs out, removes the saved entry whose uid is getFromUid(),
     * opens LoginListActivity with the room id and the error, then finishes all activities held by
     * ActivityStack.
     */
    private void toLoginListPage(int statusCode, String statusMsg) {
        SJAccountUtils.logoutAccount();
        SJAccountSwitchManager.deleteLoginAccount(SJAccountSwitchManager.getInstance().getFromUid());
        Intent intent = new Intent();
        intent.setClass(mBaseActivity, LoginListActivity.class);
        intent.putExtra("roomid",
            SJAccountSwitchManager.getInstance().getRoomId());
        intent.putExtra("errorCode", statusCode);
        intent.putExtra("errorMsg", statusMsg);
        mBaseActivity.startActivity(intent);
        ActivityStack.getInstance().finishAllActivities();
    }

    /**
     * Created with the model, so it uses the Looper of the thread that built this object; each
     * message is forwarded to refresh as (what, obj, arg1).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null)
                return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };
}
