/*
 * Runs the startup chain that ends by opening a home screen or finishing the current screen. It
 * syncs the resource pack version, fetches the vest status, checks the white-user flag, then
 * branches on where the login came from. Each step starts the next from its own async callback, so
 * the order is startApp, fetchVestStatus, checkWhiteUser, then openHome or saveAccountAndFinish,
 * and a step that returns early stops all later ones. Results pass between steps through the
 * LoginResultInfo saved in PrefsStore, which later steps reload. cacheImage downloads images and
 * records each finished file path in PrefsStore.
 */
package com.alsania.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvirex.SJPushHelperActivity;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.accountswitch.bean.UserAccountInfo;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.download.ResourcePreloader;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileSettings;
import com.alsania.ui.login.FindPassEnterNewPasswordActivity;
import com.alsania.ui.wxapi.WXEntryActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.FileDownloader2;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ServiceUtil;
import com.alsania.utils.Utils;
import com.galtenix.checkVersion.activity.HomeVestActivity;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchNavigator {

    /** Navigation entry – starts the app after resource version checking. */
    public void enterApp(Activity activity, int receivedRoomId, String url, String from) {
        // Passes null as from and the caller's from as from1, so openHome gets no push source and
        // saveLoginAccount gets the caller's value as the account name for logins other than type
        // 8.
        startApp(activity, receivedRoomId, url, null, from);
    }

    /**
     * from travels to openHome for push routing, and from1 travels to saveLoginAccount.
     */
    public void startApp(final Activity activity, final int receivedRoomId, final String url,
                         final String from, final String from1) {
        LogUtil.info("getRsVersion", "getRsVersion:remote");
        // new Handler() binds to the calling thread's Looper, so startApp must run on a thread
        // that has one; the version report fires 5 seconds later, independent of the chain below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.reportRsVersion(ShowSelfApp.getContext());
            }
        }, 5000);

        final DefaultResourceProvider provider = ResourceConfig.getResourceProvider();
        // Read before the async remote query and compared against its result in the callback.
        int localVersion = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int remoteVersion) {
                int fromVersion;
                // -1 skips the sync and goes straight on with the current local resources.
                if (remoteVersion == -1) {
                    fetchVestStatus(activity, receivedRoomId, url, from, from1);
                    return;
                }
                if (remoteVersion != localVersion) {
                    // A local version newer than the remote one makes fromVersion 0; otherwise it
                    // is the local version, e.g. local 7 and remote 9 give getRsData(9, 7), while
                    // local 10 and remote 9 give getRsData(9, 0).
                    if (localVersion > remoteVersion) {
                        fromVersion = 0;
                    } else {
                        fromVersion = localVersion;
                    }
                    // The chain continues only once the data callback fires.
                    provider.getRsData(remoteVersion, fromVersion, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            fetchVestStatus(activity, receivedRoomId, url, from, from1);
                        }
                    });
                } else {
                    fetchVestStatus(activity, receivedRoomId, url, from, from1);
                }
            }
        });
    }

    /**
     * Runs after fetchVestStatus and always moves on once the request finishes, whatever the
     * response holds.
     */
    private void checkWhiteUser(final Activity activity, final int receivedRoomId, final String url, final String from, final String from1) {
        RequestParams requestParams = new RequestParams();
        String url_ = "v2/homepage/isGovernmentWhiteUser";
        String urlString = BaseHttpRequest.convertString(url_, 1);
        BaseHttpRequest request = new BaseHttpRequest(urlString, requestParams, new ResponseParser(1), activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseObj) {
                LoginResultInfo loginResultInfo = PrefsStore.getLoginInfo();
                JSONObject json = (JSONObject) responseObj;
                // The flag is updated only when the status equals ApiEndpoints.pendingCount; a
                // missing data object throws and is logged, leaving the stored flag unchanged.
                if (json != null && json.optInt(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                    try {
                        loginResultInfo.setWhiteUser(json.getJSONObject("data").optBoolean("success"));
                        PrefsStore.saveLoginInfo(ShowSelfApp.getInstance2(), loginResultInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Accounts from the login list go straight home, saving the account first unless
                // this is a visitor login; every other source ends in saveAccountAndFinish.
                if (LoginInfoPrefs.getInstance().getLoginListSource().equals("from_login_list")) {
                    if (!LoginInfoPrefs.isVisitorLogin()) {
                        saveLoginAccount(loginResultInfo, from1);
                    }
                    openHome(activity, receivedRoomId, url, from);
                } else {
                    saveAccountAndFinish(activity);
                }
            }
        });
    }

    /**
     * Ends the login flow by finishing screens instead of opening the home screen.
     */
    private void saveAccountAndFinish(Activity activity) {
        // The service is stopped first; for a non-visitor who is not yet connected it is started
        // again below, otherwise it stays stopped.
        activity.stopService(new Intent(activity, ShowselfService.class));
        LoginInfoPrefs.getInstance().setLoginVisitorEnable(ResourceConfig.getConstantInt("login.visitor.enable") == 1);
        final LoginResultInfo info = PrefsStore.getLoginInfo();
        // The connection is made on a new thread so this method does not wait for it; info is
        // captured before that thread starts.
        if (!LoginInfoPrefs.isVisitorLogin() && !ConnectionManager.getInstance().isConnected()) {
            new Thread() {
                @Override
                public void run() {
                    ConnectionManager connectionManager = ConnectionManager.getInstance();
                    if (connectionManager != null) {
                        connectionManager.connect(info.getUserId());
                    }
                }
            }.start();
            // The preload service starts only when preloading is enabled and the preload cache is
            // not yet full.
            if (ResourceConfig.isPreLoadEnabled() && !ResourcePreloader.isCacheFull()) {
                activity.startService(new Intent(activity, DownloadService.class));
            }
            if (!ServiceUtil.isServiceRunning(ShowselfService.class)) {
                activity.startService(new Intent(activity, ShowselfService.class));
            }
            int type = LoginInfoPrefs.getInstance().getLoginType();
            // Credentials saved for the current login type; which keys are used depends on that
            // type below.
            HashMap<Object, Object> loginAcountInfo = LoginInfoPrefs.getInstance().getLoginCredentials(type);
            String account = (String) loginAcountInfo.get("account");
            String password = (String) loginAcountInfo.get("password");
            String accesstoken = (String) loginAcountInfo.get("accesstoken");
            String expiretime = (String) loginAcountInfo.get("expiretime");
            UserAccountInfo accountInfo = new UserAccountInfo(info.getAvatar(), info.getUserName(), ResourceConfig.getUserGradeHighlightImage(info.getCredit_level()),
                    info.getShowid(), info.getUserId(), type, account);
            // Type 0 stores a password, and every other type stores an access token with its
            // expiry.
            if (type == 0) {
                accountInfo.setPassword(password);
            } else {
                accountInfo.setAccesstoken(accesstoken);
                accountInfo.setExpiretime(expiretime);
            }
            // An account with uid 0 is not saved to the account switcher.
            if (accountInfo.getUid() != 0) {
                SJAccountSwitchManager.saveLoginAccount(accountInfo);
            }
        } else if (ServiceUtil.isServiceRunning(ShowselfService.class)) {
            // Reached for visitors or when already connected, so no account is saved and the
            // service is stopped again if it is still running.
            activity.stopService(new Intent(activity.getApplicationContext(), ShowselfService.class));
        }
        // With supervision on and the saved spvswitch at 1 the user goes to the juvenile hall;
        // otherwise an ADD_ACCOUNT event is posted and every activity in ActivityStack is
        // finished.
        if (JuvenileSettings.isSupervisionEnabled() && PrefsStore.loadLoginInfo(activity).getSpvswitch() == 1) {
            activity.startActivity(new Intent(activity, JuvenileHallActivity.class));
            activity.finish();
        } else {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ADD_ACCOUNT));
            activity.finish();
            ActivityStack.getInstance().finishAll();
        }
    }

    private void fetchVestStatus(final Activity activity, final int receivedRoomId, final String url,
                             final String from, final String from1) {
        // ver joins the version prefix and the app's versionName, e.g. prefix a and version 3.2.1
        // give a_3.2.1, and it is sent both in the URL and in the request params.
        String ver = Utils.getVersionPrefix() + "_" + Utils.getPackageInfo(activity).versionName;
        String url_ = String.format("v2/users/seasoning/android?ver=%s", ver);
        String urlString = BaseHttpRequest.convertString(url_, 1);
        Log.e("handleVestPackage", urlString);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ver", ver);
        requestParams.put("channelid", ApiEndpoints.getChannel(activity).substring(9));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(urlString, requestParams, parser, ShowSelfApp.getContext());
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseObj) {
                // A null response returns before checkWhiteUser, so the launch chain stops here
                // and no screen is opened.
                if (responseObj == null) {
                    return;
                }
                try {
                    JSONObject json = (JSONObject) responseObj;
                    Log.e("handleVestPackage", json.toString());
                    // viewStatus is stored for openHome, where 2 selects HomeVestActivity instead
                    // of HomeActivity.
                    if (json.optInt("statuscode") == 0) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        if (jsonObject != null) {
                            LoginResultInfo loginResultInfo = PrefsStore.getLoginInfo();
                            loginResultInfo.setViewStatus(jsonObject.optInt("viewStatus"));
                            loginResultInfo.setRowAnchorNum(jsonObject.optInt("rowAnchorNum"));
                            PrefsStore.saveLoginInfo(ShowSelfApp.getInstance2(), loginResultInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, a non-zero status or a caught exception alike.
                checkWhiteUser(activity, receivedRoomId, url, from, from1);
            }
        });
    }

    /**
     * For type 8 the account name comes from the stored credentials; for any other type it is the
     * from argument, which startApp fills with from1.
     */
    private void saveLoginAccount(LoginResultInfo loginResultInfo, String from) {
        int type = LoginInfoPrefs.getInstance().getLoginType();
        HashMap<Object, Object> loginAcountInfo = LoginInfoPrefs.getInstance().getLoginCredentials(type);
        String account = type == 8 ? (String) loginAcountInfo.get("account") : from;
        UserAccountInfo accountInfo = new UserAccountInfo(loginResultInfo.getAvatar(), loginResultInfo.getUserName(), ResourceConfig.getUserGradeHighlightImage(loginResultInfo.getCredit_level()),
                loginResultInfo.getShowid(), loginResultInfo.getUserId(), type, account);
        if (type == 0) {
            accountInfo.setPassword((String) loginAcountInfo.get("password"));
        } else {
            accountInfo.setAccesstoken((String) loginAcountInfo.get("accesstoken"));
            accountInfo.setExpiretime((String) loginAcountInfo.get("expiretime"));
        }
        if (accountInfo.getUid() != 0) {
            SJAccountSwitchManager.saveLoginAccount(accountInfo);
        }
    }

    /**
     * Routes by the calling activity. FindPassEnterNewPasswordActivity and WXEntryActivity open a
     * home screen and return without finishing themselves. With supervision on, the juvenile hall
     * opens; otherwise a home screen opens with the loading-ad and custom URL extras.
     */
    private void openHome(Activity activity, int receivedRoomId, String url, String from) {
        PrefsStore.saveSaturationType(ResourceConfig.getSaturationType());
        LoginInfoPrefs.getInstance().setLoginVisitorEnable(ResourceConfig.getConstantInt("login.visitor.enable") == 1);
        Utils.dismissProgress(activity);
        // Only LoadingActivity starts the background service here, and never for a visitor login.
        if (activity instanceof LoadingActivity && !LoginInfoPrefs.isVisitorLogin()) {
            Utils.startService(activity, new Intent(ShowSelfApp.getContext(), ShowselfService.class));
        }
        LoginResultInfo loadLoginInfo = PrefsStore.loadLoginInfo(activity);
        if (activity instanceof FindPassEnterNewPasswordActivity) {
            Intent intent = new Intent(activity, HomeActivity.class);
            // viewStatus 2, saved by fetchVestStatus, selects HomeVestActivity.
            activity.startActivity(loadLoginInfo.getViewStatus() == 2 ? new Intent(activity, HomeVestActivity.class) : intent);
            // Returns before activity.finish() at the end, so this caller stays in the back stack.
            return;
        } else if (activity instanceof WXEntryActivity) {
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(loadLoginInfo.getViewStatus() == 2 ? new Intent(activity, HomeVestActivity.class) : intent);
            return;
        } else if (Utils.isSpvEnabled()) {
            Intent i = new Intent(activity, JuvenileHallActivity.class);
            i.putExtra("spvSwitch", PrefsStore.loadLoginInfo(activity).getSpvswitch());
            // The push source from is attached so the juvenile hall receives it as the home
            // screens do.
            SJPushHelperActivity.setPushProtocol(i, from);
            activity.startActivity(i);
        } else {
            Intent intent;

            // Task images are prefetched only for the normal home screen.
            if (loadLoginInfo.getViewStatus() == 2) {
                intent = new Intent(activity, HomeVestActivity.class);
            } else {
                LogUtil.debug("bywSplashGold,", "bywSplashGold:end");
                intent = new Intent(activity, HomeActivity.class);
                prefetchTaskImages();
            }
            if (loadLoginInfo.mLoadingAdBean != null && !TextUtils.isEmpty(loadLoginInfo.mLoadingAdBean.image)) {
                String adUrl = Utils.getFullUrl(loadLoginInfo.mLoadingAdBean.image);
                // The file the ad image is expected at, named by the MD5 of its full URL.
                String path = FileDownloader2.picsDir + File.separator + Md5Utils.md5(adUrl) + ".png";
                File file = new File(path);
                // A missing or empty file is downloaded; an existing file whose path differs from
                // the saved ad path is deleted and downloaded again, so the saved path and the
                // file on disk stay in step.
                if (!file.exists() || file.length() == 0) {
                    cacheImage(adUrl, 3);
                } else if (!path.equals(PrefsStore.getAdPath(ShowSelfApp.getContext()))) {
                    file.delete();
                    cacheImage(adUrl, 3);
                }
                // The extras are added even while the ad download is still running.
                intent.putExtra("ad_display_url", adUrl);
                intent.putExtra("roomId", receivedRoomId);
                intent.putExtra("ad_hyper_link", loadLoginInfo.mLoadingAdBean.ref_html);
                intent.putExtra("time_count", loadLoginInfo.mLoadingAdBean.interv);
            }
            // Only LoadingActivity forwards the incoming url as custom_url.
            if (activity instanceof LoadingActivity) {
                intent.putExtra("custom_url", url);
            }
            SJPushHelperActivity.setPushProtocol(intent, from);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Each non-empty URL is cached under its own slot: 0 reward button, 1 task button, 2 task
     * background.
     */
    private void prefetchTaskImages() {
        LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(ShowSelfApp.getContext());
        String btnRewardUrl = loginResultInfo.getBtnRewardUrl();
        String btnTaskUrl = loginResultInfo.getBtnTaskUrl();
        String bgTaskUrl = loginResultInfo.getBgTaskUrl();
        if (!TextUtils.isEmpty(btnRewardUrl)) {
            cacheImage(btnRewardUrl, 0);
        }
        if (!TextUtils.isEmpty(btnTaskUrl)) {
            cacheImage(btnTaskUrl, 1);
        }
        if (!TextUtils.isEmpty(bgTaskUrl)) {
            cacheImage(bgTaskUrl, 2);
        }
    }

    /**
     * Downloads asynchronously; when done, type picks the PrefsStore slot, the previously saved
     * file is deleted if its path differs, and the new path is saved. Types outside 0 to 3
     * download but record nothing.
     */
    private void cacheImage(final String url, final int type) {
        FileDownloader2 fileDownloader2 = new FileDownloader2(url, ".png", new FileDownloader2.DownloadListener2() {
            @Override
            public void filePath(String path) {
                if (type == 0) {
                    String oldPath = PrefsStore.getRewardButton(ShowSelfApp.getContext());
                    // Deleting only when the path differs keeps a file that was just downloaded to
                    // the same place.
                    if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(path)) {
                        File oldFile = new File(oldPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                    PrefsStore.saveRewardButton(ShowSelfApp.getContext(), path);
                } else if (type == 1) {
                    String oldPath = PrefsStore.getTaskButton(ShowSelfApp.getContext());
                    if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(path)) {
                        File oldFile = new File(oldPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                    PrefsStore.saveTaskButton(ShowSelfApp.getContext(), path);
                } else if (type == 2) {
                    String oldPath = PrefsStore.getBgTaskButton(ShowSelfApp.getContext());
                    if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(path)) {
                        File oldFile = new File(oldPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                    PrefsStore.saveBgTaskButton(ShowSelfApp.getContext(), path);
                } else if (type == 3) {
                    String oldPath = PrefsStore.getAdPath(ShowSelfApp.getContext());
                    if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(path)) {
                        File oldFile = new File(oldPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                    PrefsStore.saveAdPath(ShowSelfApp.getContext(), path);
                }
            }

            @Override
            public void updataProgress(int progress, int max) {
            }
        });
        fileDownloader2.start();
    }
}
