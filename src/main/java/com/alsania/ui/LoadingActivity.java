/*
 * Launch screen that gets the user through the agreement and permission dialogs, then restores the
 * saved login and signs in before handing off to the rest of the app. onCreate takes one of three
 * routes: the agreement dialog on first run, the permission explainer until it has been dismissed
 * once, or straight to startAfterPermission. startAfterPermission fires the config, emoji and
 * activation requests and then calls initLoginByType, whose login task comes back through
 * refresh() by task id. A successful info, password or token login calls requestPondAuth, which
 * chains to requestImSign; an IM sign success calls LaunchNavigator.startApp, and a login failure
 * opens the login list. The fields roomId, downRoom, pushParam and account are filled along this
 * path and handed to the final navigation.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvirex.SJPushHelperActivity;
import com.alsania.SJAd.AdProvider;
import com.alsania.SJAd.AdProviderFactory;
import com.alsania.SJAd.SJAdType;
import com.alsania.config.DialogHelper;
import com.alsania.domain.AfterLoginBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NormalSuccessBean;
import com.alsania.domain.SystemInfo;
import com.alsania.im.IMManager;
import com.alsania.message.LaunchNavigator;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.ViewGrayUtil;
import com.alsania.utils.XInstallUtils;
import com.alsania.view.PopupDialog;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.xinstall.XInstall;
import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task ids given to ServiceTask here (10055, 20015, 1000, 1003, 21003) are the same ids
 * refresh() switches on, so a new request type needs a matching case there.
 */
public class LoadingActivity extends BaseActivity {
    private PermissionRequester permissionHelper;

    /**
     * Read from LoginInfoPrefs in initLoginByType, where it picks the login branch: 4 uses the
     * info request, 0 uses password, and 1, 2, 3, 5, 7 and 8 use a token; loginWithToken also
     * rejects -1.
     */
    private int loginType;// 登陆方式
    private String account;
    private String accessToken;
    /**
     * Kept as a String because it comes straight from the stored credentials map; loginWithToken
     * needs it to pass Utils.isNumeric before parsing it, and login types 5, 7 and 8 force it to
     * "0".
     */
    private String expireTime;
    private String password;
    /**
     * Taken from the launch intent's "roomid" extra, defaulting to 0; it is sent with password and
     * token logins and forwarded to the login list and to startApp.
     */
    private int roomId;// 登陆后进入的房间号
    /**
     * Set first from the intent's "custom_url" extra in startAfterPermission, then replaced by a
     * non-empty "downroom" value from a password or token login result.
     */
    private String downRoom;
    private LoginInfoPrefs userConfig;// 用户配置

    private LaunchNavigator roomEnterer;
    /**
     * Push protocol pulled from the launch intent; it is re-attached to the login list intent and
     * passed to startApp so it survives either exit.
     */
    private String pushParam;

    /**
     * Every finish, including the early exit in onCreate, gets the same zoom transition used when
     * the screen opens.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.debug("bywSplashGold,", "bywSplashGold:start");
        ViewGrayUtil.grayWhenModeNot0(getWindow().getDecorView());

        // When other activities already sit below this one in the task and it was started as a
        // plain launcher MAIN intent, the app is already running, so the splash closes at once and
        // the user returns to the existing task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.loading_act);
        StatusBarUtils.setStatusBarStyle(this, null);
        overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
        PrefsStore.clearNetType(this);

        // A missing extra leaves roomId at 0.
        if (getIntent() != null) {
            roomId = getIntent().getIntExtra("roomid", 0);
            pushParam = SJPushHelperActivity.getPushProtocol(getIntent());
        }

        // A true flag means the agreement has not been accepted yet; accepting it saves false, so
        // later launches take the else branch.
        if (PrefsStore.isRecommendShowed()) {
            // The app name fills three placeholders in the rule text, and the spans below are
            // placed by searching the resulting string.
            String format = String.format(getString(R.string.rule_content2), getString(R.string.app_name), getString(R.string.app_name), getString(R.string.app_name));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(format);
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (Utils.isDoubleClick()) {
                        return;
                    }
                    openAgreement(0);
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (Utils.isDoubleClick()) {
                        return;
                    }
                    openAgreement(1);
                }
            };
            // The agreement link starts right after the five-character marker phrase and runs 10
            // characters, with one separator before the privacy link. For example, if the marker
            // is found at 20, then xieyiStart is 25, the agreement span covers 25 to 35, and the
            // privacy span starts at 36.
            int xieyiStart = format.indexOf("请仔细阅读") + 5;
            int yinsiStart = xieyiStart + 11;
            // The privacy span ends just before this second marker. The formatted text must
            // contain both markers, in this order, for every offset to fall inside it.
            int end = format.indexOf("，了解");
            builder.setSpan(agreementSpan, xieyiStart, yinsiStart - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(privacySpan, yinsiStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each range gets its own span object, because setting the same span instance a second
            // time moves it instead of adding it.
            ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#e75567"));
            ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#e75567"));
            builder.setSpan(agreementColorSpan, xieyiStart, yinsiStart - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(privacyColorSpan, yinsiStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            DialogHelper.showUserAgreementDialog(this, getString(R.string.agreement_rule),
                    builder,
                    new UserActionListener() {
                        @Override
                        public void userAction(boolean agree) {
                            // Acceptance is recorded before the permission explainer opens;
                            // declining exits the whole app instead of carrying on without
                            // consent.
                            if (agree) {
                                PrivacyUtils.instance.setPrivacyAccepted(LoadingActivity.this, true);
                                PrefsStore.saveRecommendShowed(false);
                                PrefsStore.saveRecommendRead(true);
                                showPermissionsDialog();
                            } else {
                                ActivityStack.getInstance().exitApp();
                            }
                        }
                    });
        } else {
            // The explainer's button saves the shown flag, so this dialog appears only until it
            // has been dismissed once. Both branches reset the read flag, which is set to true
            // only right after agreeing.
            if (!PrefsStore.isMsgPermissionShown()) {
                PrefsStore.saveRecommendRead(false);
                showPermissionsDialog();
            } else {
                PrefsStore.saveRecommendRead(false);
                startAfterPermission();
            }
        }
        //获取Xinstall拉起数据
        XInstallUtils.getInstance().clear();
        XInstall.getInstallParam(new XInstallAdapter() {
            @Override
            public void onInstall(XAppData appData) {
                String channelCode = appData.getChannelCode();
                Map<String, String> data = appData.getExtraData();
                // The "uo" value is stored as wake-up params, and the wake-up flag is set, only on
                // the first fetch and only when it parses as a JSON object; a parse failure leaves
                // both unset.
                String uo = data.get("uo");

                boolean fm = appData.isFirstFetch();
                LogUtil.info("XInstall", "firstFetch:uo" + fm);
                if (fm) {
                    try {
                        new JSONObject(uo);
                        XInstallUtils.getInstance().setWakeUpParams(uo);
                        XInstallUtils.getInstance().setWakeUp(true);
                    } catch (JSONException e) {
                    }

                }

                String co = data.get("co");
                LogUtil.info("XInstall", "InstallParam:co" + uo);

                appData.getTimeSpan();
            }
        });
        // onNewIntent repeats these two calls with the intent delivered to an already running
        // instance.
        XInstall.getWakeUpParam(this, getIntent(), wakeUpAdapter);
        XInstall.saveInfoAndByLauncherActivityAndIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XInstallUtils.getInstance().clear();
        XInstall.getWakeUpParam(this, intent, wakeUpAdapter);
        XInstall.saveInfoAndByLauncherActivityAndIntent(this, intent);
    }

    /**
     * Type 0 opens the user agreement page and any other value opens the privacy policy page; both
     * use the same title and currentType 2.
     */
    private void openAgreement(int type) {
        if (type == 0) {
            Intent intent = new Intent(this, HtmlDisplayNativeActivity.class);
            intent.putExtra("title", "条款");
            intent.putExtra("currentType", 2);
            intent.putExtra("url", "https://pics.media-host.example/mobile/app_andorid/userAgreement.html");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HtmlDisplayNativeActivity.class);
            intent.putExtra("title", "条款");
            intent.putExtra("currentType", 2);
            intent.putExtra("url", "https://pics.media-host.example/mobile/app_andorid/privacyPolicy.html");
            startActivity(intent);
        }
    }


    /**
     * The explainer leads to requestPermissions only through its button, which first saves the
     * shown flag so later launches skip the dialog.
     */
    private void showPermissionsDialog() {
        final PopupDialog dialog = new PopupDialog();
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_show_permissions, null);
        TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_permissions_description);
        TextView tvKonw = (TextView) rootView.findViewById(R.id.tv_know);
        String description = String.format(getString(R.string.permissions_description), getString(R.string.app_name));
        tvDescription.setText(description);
        tvKonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PrefsStore.saveMsgPermissionShown(true);
                requestPermissions();
            }
        });
        // Without this, dismissing the dialog by back or outside touch would never reach
        // requestPermissions and startup would stall on the splash.
        dialog.setCancelable(false);
        // Shown at 275 by 327 dp, centered.
        dialog.show(this, rootView, 1.0f, Gravity.CENTER, DensityUtil.dpToPx(275.0f), DensityUtil.dpToPx(327.0f), 0, R.style.dialog);
    }

    @Override
    protected void onResume() {
        StatusBarUtils.setStatusBarStyle(this, null);
        super.onResume();
    }

    @Override
    public void init() {

    }

    /**
     * Sends the activation task only while the stored flag is unset; refresh case 10055 sets the
     * flag when the status equals ApiEndpoints.pendingCount.
     */
    private void requestStatus() {
        if (!LoginInfoPrefs.getInstance().isActivated()) {
            HashMap<Object, Object> param = new HashMap<>();
            ServiceTask task = new ServiceTask(10055, param);
            addTask(task, this);
        }
    }

    /**
     * 状态改变
     */
    @Override
    public void refresh(Object... params) {
        // params[0] is the task id and params[1] the result map; a null map drops the result with
        // no navigation.
        int taskId = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            String msg = (String) map.get(ApiEndpoints.messageKey);
            switch (taskId) {
                case 10055:
                    if ((int) map.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                        LoginInfoPrefs.getInstance().setActivated(true);
                    }
                    break;
                // Info login: code 0 re-saves the login type as 4 with fast login off, then
                // continues to pond auth. Any other code goes to the login list carrying the code
                // and message, with the toast skipped for ApiEndpoints.specialErrorCode.
                case 20015:
                    int code = (int) map.get(ApiEndpoints.statusCodeKey);
                    if (code == 0) {
                        LoginInfoPrefs lp = LoginInfoPrefs.getInstance();
                        lp.setLoginType(4);
                        lp.setFastLogin(false);
                        requestPondAuth();
                    } else {
                        if(code!=ApiEndpoints.specialErrorCode){
                            Utils.showShortToast(msg);
                        }
                        //跳转到登录界面错误提示
                        openLoginList(code, msg);
                    }
                    break;
                // Password login: success keeps a non-empty "downroom" from the result over the
                // value taken from the intent.
                case 1000:
                    int pwdCode = (int) map.get(ApiEndpoints.statusCodeKey);
                    if (pwdCode == 0) {
                        if(map.containsKey("downroom")) {
                            if(!StringUtils.isEmpty((String)map.get("downroom"))) {
                                downRoom = (String) map.get("downroom");
                            }
                        }
                        requestPondAuth();
                    } else {
                        if(pwdCode!=ApiEndpoints.specialErrorCode) {
                            Utils.showToast(this, msg);
                        }
                        //跳转到登录界面错误提示
                        openLoginList(pwdCode, msg);
                    }
                    break;
                case 1003:
                    LogUtil.debug("splashLoadingState", "TASK_LOGIN_WITH_ENGINE");
                    LogUtil.debug("Login", "login finish");
                    int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);

                    // Token login counts as a success when the status equals
                    // ApiEndpoints.pendingCount, not 0 as in the other login branches.
                    if (statusCode == ApiEndpoints.pendingCount) {
                        LoginResultInfo info = PrefsStore.loadLoginInfo(this);
                        userConfig = LoginInfoPrefs.getInstance();
                        if(map.containsKey("downroom")) {
                            if(!StringUtils.isEmpty((String)map.get("downroom"))) {
                                downRoom = (String) map.get("downroom");
                            }
                        }

                        LogUtil.debug("Login", "start check rs version");
                        // Both branches continue to requestPondAuth; the else branch first records
                        // this user id and app version pair in the history.
                        if (userConfig.isInHistoryUser(info.getUserId() + "", SystemInfo.getShareSystem().getA_appver())) {
                            requestPondAuth();
                        } else {
                            userConfig.appendHistoryUser(info.getUserId() + "", SystemInfo.getShareSystem().getA_appver());
                            requestPondAuth();
                        }
                    } else {
                        if(statusCode!=ApiEndpoints.specialErrorCode) {
                            Utils.showToast(this, msg);
                        }
                        openLoginList(statusCode, msg);
                    }
                    break;
                case 21003:
                    handleSwitchConfig(map);
                    break;
            }
        }
    }

    /**
     * Fetches the IM signature for the stored user id. On code 0 it saves the signature, when one
     * parses, and starts the app with the collected room, push and account values. On any other
     * code it only shows a toast, so no navigation follows and the splash stays open.
     */
    private void requestImSign() {
        HashMap<String, Object> params = new HashMap<>();
        int uid = PrefsStore.getLoginInfo().getUserId();
        params.put("uid", uid);
        ApiRequests.get3("v2/social/chat/user/sig", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp resp) {
                        if (code == 0) {
                            AfterLoginBean bean = AfterLoginBean.from(resp.data);
                            if(bean!=null){
                                IMManager.userSign = bean.getImUserSig();
                            }
                            roomEnterer.startApp(LoadingActivity.this, roomId, downRoom, pushParam, account);
                        } else {
                            Utils.showShortToast(message);
                        }
                    }
                });
    }

    /**
     * Stores whether the user has pond auth when the request succeeds. Success and failure both go
     * on to requestImSign, so a failed check never blocks startup.
     */
    private void requestPondAuth() {
        HashMap<String, Object> params = new HashMap<>();
        int uid = PrefsStore.getLoginInfo().getUserId();
        params.put("uid", uid);
        ApiRequests.get3("v2/social/chat/user/pond/auth", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp resp) {
                        if (code == 0) {
                            NormalSuccessBean success = NormalSuccessBean.from(resp.data);
                            if(success!=null){
                                IMManager.hasBoss = success.getSuccess();
                            }
                        } else {
                            Utils.showShortToast(message);
                        }
                        requestImSign();
                    }
                });
    }

    /**
     * 走登录info接口
     */
    private void requestInfo() {
        // The info login sends no parameters; refresh case 20015 handles the reply.
        ServiceTask task = new ServiceTask(20015, new HashMap<Object, Object>());
        addTask(task, this);
    }

    /**
     * Missing stored credentials send the user to the login list with code 0 and an empty message
     * instead of sending a request.
     */
    private void loginWithPassword() {
        if (account == null || password == null) {
            openLoginList(0, "");
            return;
        }

        HashMap<Object, Object> param = new HashMap<>();
        param.put("account", account);
        param.put("password", password);
        param.put("roomid", roomId);
        ServiceTask task = new ServiceTask(1000, param);
        addTask(task, this);
    }

    /**
     * 通过授权token登录
     */
    private void loginWithToken() {
        LogUtil.debug("Login", "start login");
        // expireTime must pass Utils.isNumeric before the Long.parseLong below; types 5, 7 and 8
        // set it to "0" so that they pass.
        if (loginType == -1 || account == null || accessToken == null || !Utils.isNumeric(expireTime)) {
            openLoginList(0, "");
            return;
        }

        HashMap<Object, Object> param = new HashMap<>();
        param.put("roomid", roomId);
        param.put("type", loginType);
        param.put("account", account);
        param.put("accesstoken", accessToken);
        param.put("expiretime", Long.parseLong(expireTime));
        ServiceTask task = new ServiceTask(1003, param);
        addTask(task, this);
    }

    /**
     * Passes the room id, push protocol and error details to the login list, then finishes so Back
     * does not return to the splash.
     */
    private void openLoginList(int errorCode, String errorMsg) {
        Intent intent = new Intent(this, LoginListActivity.class);
        intent.putExtra("roomid", roomId);
        SJPushHelperActivity.setPushProtocol(intent, pushParam);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        finish();
    }
    /**
     * Public so other code can trigger it; the reply is handled in refresh case 21003.
     */
    public void requestSwitchConfig() {
        HashMap<Object, Object> param = new HashMap<>();
        ServiceTask task = new ServiceTask(21003, param);
        addTask(task, this);
    }
    private void handleSwitchConfig(HashMap<Object, Object> map) {
        // Saves the "shall_other_switch" string only when the status equals
        // ApiEndpoints.pendingCount and the value is present, so a failed request keeps the
        // previously saved switches.
        if (map != null&&(int) map.get(ApiEndpoints.statusCodeKey)==ApiEndpoints.pendingCount&&map.get("shall_other_switch")!=null) {
            PrefsStore.saveOtherSwitches(this,(String) map.get("shall_other_switch"));
        }
    }
    /**
     * GETs the emoji JSON; the listener hands the parsed result to handleEmojiResult.
     */
    public void loadEmojiConfig() {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest emojiRequest = new BaseHttpRequest("https://www.media-site.example/json/enmoji20180911.json", params, parser, this);
        emojiRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                handleEmojiResult(result);
            }
        });
    }
    private void handleEmojiResult(Object result) {
        // A null result is ignored. Because optInt returns 0 for a missing "statuscode", a reply
        // with a data object but no status is still cached as a whole string.
        if(result==null){
            return;
        }
        JSONObject map= (JSONObject) result;
        int statuscode = map.optInt("statuscode");
        if (statuscode==0&&map.optJSONObject("data")!=null) {
            PrefsStore.saveEmojiJson(map.toString());
        }
    }

    /**
     * The helper is created once and reused, so onRequestPermissionsResult can forward results to
     * the same instance. Success and failure both continue to startAfterPermission, so denying
     * permissions never blocks startup.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                startAfterPermission();
            }

            @Override
            public void requestPermissionsFail(String errorMsg) {
                startAfterPermission();
            }
        });
    }

    /**
     * Starts the device id, the SDKs, the ad provider when one exists for the type, the signature
     * check and the status bar. It then reads downRoom from the intent and sends the config, emoji
     * and activation requests, and only after all that starts the login.
     */
    private void startAfterPermission() {
        WeakReference<Activity> activity = new WeakReference<>(this);
        Utils.initDeviceId(activity.get());
        PrivacyUtils.instance.initSDK(activity.get(), this);
        AdProvider mAdProvider = AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE);
        if (mAdProvider != null) {
            mAdProvider.init(activity.get(), SystemInfo.getShareSystem().getIdfa(), ApiEndpoints.getChannel(activity.get()));
        }
        Utils.checkSignature(activity.get());
        downRoom = getIntent().getStringExtra("custom_url");
        StatusBarUtils.setStatusBarTransparent(activity.get());
        // Created before initLoginByType, because requestImSign, reached from the login callbacks,
        // calls startApp on it.
        this.roomEnterer = new LaunchNavigator();
        LogUtil.info("splashLoadingState", "splashLoadingStart");
        requestSwitchConfig();
        loadEmojiConfig();
        requestStatus();// 激活
        // 初始化登录参数
        initLoginByType();
    }

    private void initLoginByType() {
        userConfig = LoginInfoPrefs.getInstance();
        loginType = userConfig.getLoginType();
        HashMap<Object, Object> credentials = userConfig.getLoginCredentials(this.loginType);
        // Each branch copies the stored credentials into fields and sends one login request. Any
        // type not listed, such as -1, goes straight to the login list.
        switch (loginType) {
            case 4:
                requestInfo();
                break;
            case 0:
                account = (String) credentials.get("account");
                password = (String) credentials.get("password");
                loginWithPassword();
                break;
            case 1:
            case 2:
            case 3:
                account = (String) credentials.get("account");
                this.accessToken = (String) credentials.get("accesstoken");
                this.expireTime = (String) credentials.get("expiretime");
                loginWithToken();
                break;
            case 5:
                this.account = (String) credentials.get("account");
                this.accessToken = (String) credentials.get("accesstoken");
                this.expireTime = "0";
                loginWithToken();
                break;
            case 7:
                account = (String) credentials.get("account");
                this.accessToken = (String) credentials.get("accesstoken");
                this.expireTime = "0";
                loginWithToken();
                break;
            case 8:
                account = (String) credentials.get("account");
                this.accessToken = (String) credentials.get("accesstoken");
                this.expireTime = "0";
                loginWithToken();
                break;
            default:
                openLoginList(0, "");
                break;
        }
        ShowSelfApp.setRedirectFlag(userConfig.isSoundEnabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the wake-up callback when it is destroyed.
        wakeUpAdapter = null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the helper can call back into requestPermissions' callback.
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the permission request when the activity started with request code 10000 comes
        // back cancelled.
        if (resultCode == RESULT_CANCELED && requestCode == 10000) {
            requestPermissions();
        }
    }

    /**
     * Created with the activity and used by both onCreate and onNewIntent. Unlike the install
     * callback, it stores "uo" on every wake-up, with no first-fetch or JSON check.
     */
    XWakeUpAdapter wakeUpAdapter = new XWakeUpAdapter() {
        @Override
        public void onWakeUp(XAppData wakeUpData) {
            /**
             *  获取渠道编号
             */
            String channelCode = wakeUpData.getChannelCode();
            /**
             *  获取动态参数
             */
            Map data = wakeUpData.getExtraData();
            String uo = (String) data.get("uo");
            LogUtil.info("XInstall", "wakeUpAdapter:uo" + uo);
            XInstallUtils.getInstance().setWakeUpParams(uo);
            String co = (String) data.get("co");
            LogUtil.info("XInstall", "wakeUpAdapter:co:" + co);
            /**
             *  获取拉起的时长
             */
            wakeUpData.getTimeSpan();
        }
    };
}
