/*
 * Hosts the login choices shared by the one-key login page and the regular login page, with the
 * isOneKeyLoginPage argument switching layout, agreement checks and teardown. onCreate reads the
 * arguments bundle, onCreateView inflates or reuses one cached root view, and initViews binds the
 * views. On the regular page initViews also starts an auth page, then places the last-login marker
 * and sends a register-page request. Every login tap first passes checkAgreementChecked, then
 * opens phone login, starts tourist login or goes through launchAuthPage. Auth results land in
 * handleAuthResult or, for a code result, in loginWithWechatCode and then handleWxLoginResult. The
 * paths that succeed without a redirect save data in LoginInfoPrefs and end in enterLoadingPage,
 * while one Handler times the agreement hint.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.config.DialogHelper;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.HtmlDisplayNativeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.ShareLauncher;
import com.alsania.ui.onekey.ShareResultHandler;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.ViewGrayUtil;

import java.util.HashMap;

/**
 * 登录页面 Fragment，一键登录页面和普通登录页面共用
 */
public class LoginListFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across view recreation so onCreateView can hand back the same inflated tree instead of
     * inflating again.
     */
    protected View rootView;
    /**
     * Set by either onAttach overload and used as the context almost everywhere, so most methods
     * assume the fragment is attached.
     */
    private Activity activity;

    // views
    private ImageView logoImage;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView otherPhoneLoginText, userAgreementText, privacyAgreementText;
    private ImageView wechatLoginIcon, qqLoginIcon, weiboLoginIcon, touristLoginIcon;
    private ImageView lastLoginTypeIcon, agreementHintIcon, backIcon;

    // flag
    private boolean isOneKeyLoginPage = false;
    /**
     * Agreement state for the one-key page, where the checkbox row is hidden; it changes only
     * through setAgreed.
     */
    private boolean isAgreed = false;
    /**
     * Defaults to true when the argument is absent, so showLoginErrorMsgDialog usually shows the
     * dialog rather than the toast.
     */
    private boolean showBannedDialog;

    /**
     * Filled from arguments or handleIntentExtras; recordLoginSource treats 1 as the add-account
     * list. handleAuthResult declares a local variable with the same name that hides this field.
     */
    public int loginType;
    private int errorCode;
    private int roomId;
    /**
     * Starts null; saveWxLoginInfo fills it from the first successful code login, and later code
     * logins then send it to the server.
     */
    private String unionId;
    /**
     * The value "SwitchAccountAdd" hides tourist login, shows the back icon and skips the
     * last-login marker.
     */
    private String accountLoginType;
    private String pushProtocol;
    private String errorMsg;
    private int pendingCount = 0;
    /**
     * Assigned only inside the arguments branch of onCreate; newInstance always sets arguments, so
     * fragments built through it get the cache.
     */
    private LoginInfoPrefs accountCache;
    /**
     * Its only delayed task is the agreement hint hide, so removing all callbacks cancels that
     * pending hide.
     */
    private Handler handler = new Handler();
    /**
     * Read from the code-login response; once it is nonzero, a successful login stays on this page
     * instead of entering the loading page.
     */
    private int wxRedirect = 0;

    /**
     * Newer platform versions deliver a Context here; the cast assumes the host is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            activity = (Activity) context;
        }
    }

    /**
     * Older platform versions call only this overload, so both overloads store the host activity.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context != null) {
            activity = context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the arguments are read and relies on activity having been set in onAttach.
        BarUtils.transparentStatusBar(activity);
        Bundle bundle = getArguments();
        Log.d("LoginListFragment", "arguments: " + bundle);
        if (bundle != null) {
            isOneKeyLoginPage = bundle.getBoolean("isOneKeyLoginPage", false);
            roomId = bundle.getInt("roomid", 0);
            loginType = bundle.getInt("type", 0);
            errorCode = bundle.getInt("errorCode", 0);
            errorMsg = bundle.getString("errorMsg", "");
            showBannedDialog = bundle.getBoolean("showBannedDialog", true);
            accountLoginType = bundle.getString("accountLoginType", "");
            pushProtocol = bundle.getString("PUSH_PROTOCOL");
            // The shared prefs singleton is cached for handleAuthResult and recordLoginSource.
            accountCache = LoginInfoPrefs.getInstance();
        }
        // Grays the decor view of whichever activity is on top, which need not be this fragment's
        // host.
        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getWindow() != null) {
            ViewGrayUtil.grayWhenModeNot0(ActivityUtils.getTopActivity().getWindow().getDecorView());
        }

        // On the one-key page, LoginListActivity is closed and any error passed in the arguments
        // is shown at once. On the regular page the same dialog waits for an auth message from
        // launchAuthPage.
        if (isOneKeyLoginPage) {
            ActivityUtils.finishActivity(LoginListActivity.class);
            showLoginErrorMsgDialog();
            LogUtil.error("LoginListFragment---onCreate", "showLoginErrorMsgDialog");
        }
    }

    /**
     * A reused rootView is first detached from its old parent, since a view that still has a
     * parent cannot be added to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (null != rootView) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            view = rootView;
        } else {
            view = rootView = createRootView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads from rootView, which onCreateView has already set.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Clears the pending hint hide so it cannot run after the fragment is destroyed.
        Utils.dismissProgressDialog();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View createRootView() {
        // Inflated without a parent; the container supplies the layout params when it adds the
        // view.
        return View.inflate(activity, R.layout.fragment_login_list, null);
    }

    /**
     * Binds the views and listeners in order: updateLastLoginIcon and the checkbox listener rely
     * on lastLoginTypeIcon and agreementHintIcon being found here first.
     */
    private void initViews() {
        logoImage = rootView.findViewById(R.id.ivLogo);
        agreementLayout = rootView.findViewById(R.id.llAgreement);
        agreementCheckBox = rootView.findViewById(R.id.cbAgreement);
        userAgreementText = rootView.findViewById(R.id.tvUserAgreement);
        userAgreementText.setOnClickListener(this);
        privacyAgreementText = rootView.findViewById(R.id.tvPrivacyAgreement);
        privacyAgreementText.setOnClickListener(this);

        logoImage.setVisibility(isOneKeyLoginPage ? View.GONE : View.VISIBLE);
        agreementLayout.setVisibility(isOneKeyLoginPage ? View.GONE : View.VISIBLE);
        // Reset on every view setup, so the regular page always needs a fresh tick.
        agreementCheckBox.setChecked(false);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only ticking hides the hint and cancels its timer; unticking leaves the hint as
                // it is.
                if (isChecked) {
                    handler.removeCallbacksAndMessages(null);
                    agreementHintIcon.setVisibility(View.GONE);
                }
            }
        });

        otherPhoneLoginText = rootView.findViewById(R.id.tvOtherPhoneLogin);
        if (isOneKeyLoginPage) {
            otherPhoneLoginText.setText("其他手机号或账号密码登录");
            otherPhoneLoginText.setBackgroundResource(R.drawable.shape_other_login);
            otherPhoneLoginText.setTextColor(getResources().getColor(R.color.white));
        } else {
            otherPhoneLoginText.setText("手机号或账号密码登录");
            otherPhoneLoginText.setBackgroundResource(R.drawable.shape_one_key_login);
            otherPhoneLoginText.setTextColor(getResources().getColor(R.color.WhiteColor));
        }
        otherPhoneLoginText.setOnClickListener(this);
        wechatLoginIcon = rootView.findViewById(R.id.ivWechatLogin);
        wechatLoginIcon.setOnClickListener(this);
        qqLoginIcon = rootView.findViewById(R.id.ivQQLogin);
        qqLoginIcon.setOnClickListener(this);
        weiboLoginIcon = rootView.findViewById(R.id.ivWeiboLogin);
        weiboLoginIcon.setOnClickListener(this);
        touristLoginIcon = rootView.findViewById(R.id.ivTouristLogin);
        touristLoginIcon.setOnClickListener(this);
        lastLoginTypeIcon = rootView.findViewById(R.id.ivLastLoginType);
        agreementHintIcon = rootView.findViewById(R.id.ivAgreementHint);
        backIcon = rootView.findViewById(R.id.ivBack);
        backIcon.setOnClickListener(this);

        // 不是一键登录界面时启动授权页面
        if (!isOneKeyLoginPage) {
            // The regular page opens an auth page with action id 6 as soon as the views are ready,
            // before any tap.
            launchAuthPage(6);
        }

        // The same check is repeated in updateLastLoginIcon, which returns early for this mode.
        if (!TextUtils.isEmpty(accountLoginType) && accountLoginType.equals("SwitchAccountAdd")) {
            touristLoginIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        }

        // update last login type icon
        updateLastLoginIcon();

        requestRegisterPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 请求注册页接口，结果不做处理
    private void requestRegisterPage() {
        RequestParams convertParams = new RequestParams();
        String url = BaseHttpRequest.convertString("v2/users/enter/register/page", 1);
        GetBaseParser baseParser = new GetBaseParser();
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, convertParams, baseParser, activity);
        httpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
            }
        });
    }

    /**
     * Marks the login method used last time. Type 8 adds a badge to the first child of the
     * activity's content view, but only on the one-key page and only when that child is a
     * RelativeLayout. Other types move lastLoginTypeIcon next to the matching button; for example,
     * 0 aligns it to the top end of the phone login text and -1 hides it.
     */
    private void updateLastLoginIcon() {
        if (!TextUtils.isEmpty(accountLoginType) && accountLoginType.equals("SwitchAccountAdd")) {
            return;
        }
        int lastLoginType = LoginInfoPrefs.getInstance().getLastLoginType();
        if (lastLoginType == 8) {
            if (isOneKeyLoginPage) {
                FrameLayout content = activity.findViewById(android.R.id.content);
                // The badge goes into the hosting screen's own layout rather than this fragment's
                // view, so it is anchored bottom-end with fixed dp margins.
                if (content.getChildCount() > 0) {
                    View authLoginView = content.getChildAt(0);
                    RelativeLayout authRoot;
                    if (authLoginView instanceof RelativeLayout) {
                        authRoot = (RelativeLayout) authLoginView;
                        ImageView authLogoImageView = new ImageView(activity);
                        authLogoImageView.setImageResource(R.drawable.bg_last_login);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.rightMargin = SizeUtils.dp2px(55f);
                        params.bottomMargin = SizeUtils.dp2px(377f);
                        authRoot.addView(authLogoImageView, params);
                    }
                }
            }
        } else {
            // Only -1 hides the icon; any other value shows it, including values that none of the
            // branches below match, which keep their existing rules.
            lastLoginTypeIcon.setVisibility(lastLoginType == -1 ? View.GONE : View.VISIBLE);
            // The cast assumes the icon sits in a RelativeLayout; the rules below are added to
            // whatever these params already hold.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lastLoginTypeIcon.getLayoutParams();
            if (lastLoginType == 0) {  // other phone number
                params.addRule(RelativeLayout.ALIGN_END, R.id.tvOtherPhoneLogin);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.tvOtherPhoneLogin);
            } else if (lastLoginType == 1 || lastLoginType == 2 || lastLoginType == 4 || lastLoginType == 5) {  // icons in the other login type row
                params.addRule(RelativeLayout.ALIGN_START, R.id.llOtherLoginType);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.llOtherLoginType);
                // Worked values: WeChat SizeUtils.dp2px(5)+SizeUtils.dp2px(50), QQ SizeUtils.dp2px(5)+2*SizeUtils.dp2px(50), tourist
                // SizeUtils.dp2px(5)+SizeUtils.dp2px(150). Type 5 keeps SizeUtils.dp2px(5) only.
                int lastLoginMargin = SizeUtils.dp2px(5f);
                if (lastLoginType == 2) { // WeChat
                    lastLoginMargin += SizeUtils.dp2px(50f);
                } else if (lastLoginType == 1) { // QQ
                    lastLoginMargin += 2 * SizeUtils.dp2px(50f);
                } else if (lastLoginType == 4) { // tourist
                    lastLoginMargin += SizeUtils.dp2px(150f);
                }
                params.leftMargin = lastLoginMargin;
            }
            // Setting the params again makes the new rules and margin take effect.
            lastLoginTypeIcon.setLayoutParams(params);
        }
    }

    /**
     * Shows the hint icon and hides it again after 5000 ms. Earlier pending hides are removed
     * first, so each call restarts the full 5 seconds.
     */
    public void showAgreementHint() {
        handler.removeCallbacksAndMessages(null);
        agreementHintIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) agreementHintIcon.getLayoutParams();
        // The one-key page has no agreement row, so the hint is pinned to the bottom of the parent
        // with fixed margins. The regular page places it above the agreement row, 8 dp left of the
        // row's start.
        if (isOneKeyLoginPage) {
            params.bottomMargin = SizeUtils.dp2px(109f);
            params.leftMargin = SizeUtils.dp2px(44f);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.leftMargin = -SizeUtils.dp2px(8f);
            params.bottomMargin = SizeUtils.dp2px(2f);
            params.addRule(RelativeLayout.ABOVE, R.id.llAgreement);
            params.addRule(RelativeLayout.ALIGN_START, R.id.llAgreement);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                agreementHintIcon.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Every login entry except the two agreement links and back passes checkAgreementChecked,
     * which shows the hint and blocks the action when the user has not agreed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOtherPhoneLogin:
                if (checkAgreementChecked()) {
                    // Recorded here because phone login does not go through enterLoadingPage,
                    // which records it for the other paths.
                    recordLoginSource();
                    Intent intentPhoneLogin = new Intent(activity, PhoneRegActivity.class);
                    intentPhoneLogin.putExtra("accountLoginType", accountLoginType);
                    intentPhoneLogin.putExtra("isOneKeyLoginPage", isOneKeyLoginPage);
                    intentPhoneLogin.putExtra("isVisitor", false);
                    startActivity(intentPhoneLogin);
                }
                break;
            // The action ids 2, 1 and 3 go to ShareLauncher, and results come back through the
            // listener built in launchAuthPage.
            case R.id.ivWechatLogin:
                if (checkAgreementChecked()) {
                    launchAuthPage(2);
                }
                break;
            case R.id.ivQQLogin:
                if (checkAgreementChecked()) {
                    launchAuthPage(1);
                }
                break;
            case R.id.ivWeiboLogin:
                if (checkAgreementChecked()) {
                    launchAuthPage(3);
                }
                break;
            case R.id.ivTouristLogin:
                if (checkAgreementChecked()) {
                    // Tourist login stores type 4 and goes straight to the loading page without
                    // any auth round trip.
                    LoginInfoPrefs.getInstance().setLoginType(4);
                    enterLoadingPage();
                }
                break;
            case R.id.tvUserAgreement:
                openAgreementPage("https://pics.app.example/mobile/android/userAgreement.html");
                break;
            case R.id.tvPrivacyAgreement:
                openAgreementPage("https://pics.app.example/mobile/android/privacyPolicy.html");
                break;
            case R.id.ivBack:
                // Back closes the login pages without starting the loading page.
                finishLoginPages();
                break;
        }
    }

    /**
     * Starts the auth flow for the given action id and passes accountLoginType and the fragment
     * arguments along. Results come back on the ShareResultHandler listener created here.
     */
    public void launchAuthPage(int authActionId) {
        ShareLauncher.startShare(authActionId, activity, new ShareResultHandler(activity, new ShareResultHandler.AuthListener() {
            @Override
            public void onAuthSuccess(AuthResult result) {
                // A null result is dropped without any message.
                if (result != null)
                    handleAuthResult(result);
            }

            @Override
            public void onAuthorized() {
                super.onAuthorized();
                LogUtil.error("LoginListFragment---", "onLaunchAuthPageSuccess");
            }

            @Override
            public void onAuthMessage(String message) {
                super.onAuthMessage(message);
                // Only the regular page reacts, and not while Utils.isDoubleClick().
                if (!isOneKeyLoginPage) {
                    LogUtil.error("LoginListFragment---login", "onLaunchAuthPageFail");
                    if (Utils.isDoubleClick()) return;
                    showLoginErrorMsgDialog();
                }
            }
        }), accountLoginType, getArguments());
    }

    /**
     * Does nothing unless errorCode equals ApiEndpoints.specialErrorCode and errorMsg is not
     * empty. With showBannedDialog set, it first finishes any AudioShowActivity when roomId is
     * positive, then shows the dialog on the top activity; otherwise it shows a toast.
     */
    private void showLoginErrorMsgDialog() {
        if (errorCode == ApiEndpoints.specialErrorCode && !TextUtils.isEmpty(errorMsg)) {
            if (showBannedDialog) {
                if (roomId > 0) {
                    if (ActivityUtils.isActivityExistsInStack(AudioShowActivity.class)) {
                        ActivityUtils.finishActivity(AudioShowActivity.class);
                    }
                    // Cleared so a later enterLoadingPage intent carries roomid 0 instead of the
                    // room that was just closed.
                    roomId = 0;
                }
                DialogHelper.showOffNumberDialog(ActivityUtils.getTopActivity(), errorMsg);
            } else {
                Utils.showToast("切换失败，该账号已被封禁");
            }
        }
    }

    /**
     * Turns an auth result into saved login data. For example, type 1 stores the openId as the
     * token with login type 1, while types 2 and 8 store the unionId; the result's getToken value
     * is saved as account. Type 5 goes to the network path instead.
     */
    private void handleAuthResult(AuthResult result) {
        LogUtil.debug("LoginListFragment", result.toString());
        String token = null;
        String account = "";
        long expireTime = 0;
        int loginType = -1;
        // loginType: 1=QQ, 2=WeChat, 5=WeChat code, 8=one key
        if (result.getType() == 5) {  // Log in with Wechat code
            loginWithWechatCode(result.getCode());
            return;
        }
        if (result.getType() == 1) {  // QQ
            token = result.getOpenId();
            loginType = 1;
        } else if (result.getType() == 2) { // Wechat
            token = result.getUnionId();
            loginType = 2;
        } else if (result.getType() == 8) {  // Local One key
            token = result.getUnionId();
            loginType = 8;
        }
        account = result.getToken();
        expireTime = result.getExpireTime();
        // Any result type other than 1, 2 or 8 leaves loginType at -1 and returns here, as does an
        // empty account, so nothing is saved.
        if (loginType == -1 || TextUtils.isEmpty(account)) return;
        if (loginType == 8) {
            accountCache.setFastLogin(true);
        } else {
            accountCache.setFastLogin(false);
        }
        accountCache.setLoginType(loginType);
        //保存第三方登录信息（在LoadingActivity中使用到）
        accountCache.saveThirdPartyLogin(loginType, token, account, expireTime + "");
        enterLoadingPage();
    }

    /**
     * Reads the loginType field taken from arguments, not a login method: 1 marks the add-account
     * list and every other value marks the plain login list.
     */
    private void recordLoginSource() {
        if (loginType == 1) {
            accountCache.setLoginListSource("from_add_account_list");
        } else {
            accountCache.setLoginListSource("from_login_list");
        }
    }

    /**
     * Exchanges the auth code on the server with type 5. unionId is null on the first call and is
     * set by saveWxLoginInfo after the first success.
     */
    private void loginWithWechatCode(String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("type", 5);
        params.put("account", "1111");
        params.put("unionid", unionId);
        String url = BaseHttpRequest.convertString(ApiEndpoints.loginWeixinPath, 0);
        GetWXLoginParser parser = new GetWXLoginParser(activity);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // The cast assumes GetWXLoginParser produces a HashMap of response fields.
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleWxLoginResult(map);
            }
        });
    }

    private void handleWxLoginResult(HashMap<Object, Object> map) {
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        // On success it saves the login, adds the user to the history once per user id and app
        // version, and then enters loading unless a redirect was requested.
        if (statusCode == ApiEndpoints.successCode) { // success
            saveWxLoginInfo(map);
            LoginResultInfo loginUser = PrefsStore.loadLoginInfo(activity);
            //写历史登录账户
            LoginInfoPrefs accountCache = LoginInfoPrefs.getInstance();
            // Checking before appending keeps duplicate history entries out for the same user id
            // and app version.
            if (!accountCache.isInHistoryUser(loginUser.getUserId() + "", SystemInfo.getShareSystem().getA_appver())) {
                accountCache.appendHistoryUser(loginUser.getUserId() + "", SystemInfo.getShareSystem().getA_appver());
            }
            if (map.containsKey("wx_redirect")) {
                // The field keeps this value, so a nonzero redirect also applies to later
                // successes in this fragment unless a response carries the key again.
                wxRedirect = (int) map.get("wx_redirect");
            }
            if (wxRedirect == 0) {
                Utils.showToast(getResources().getString(R.string.auth_complete));
                enterLoadingPage();
            }
        } else if (statusCode == ApiEndpoints.specialErrorCode && !TextUtils.isEmpty(message)) {
            DialogHelper.showOffNumberDialog(activity, message);
        } else {
            Utils.showToast(message);
        }
    }

    /**
     * Refreshes state from a new intent. Here errorMsg can become null, unlike the "" default
     * taken from arguments. When the app reports a current activity, all activities tracked by
     * ActivityStack are finished before the dialog check.
     */
    protected void handleIntentExtras(Intent intent) {
        pushProtocol = intent.getStringExtra("PUSH_PROTOCOL");
        errorCode = intent.getIntExtra("errorCode", 0);
        errorMsg = intent.getStringExtra("errorMsg");
        loginType = intent.getIntExtra("type", 0);
        if (ShowSelfApp.getInstance2().getCurrentActivity() != null) {
            ActivityStack.getInstance().finishAll();
        }
        if (errorCode == ApiEndpoints.specialErrorCode && !TextUtils.isEmpty(errorMsg)) {
            DialogHelper.showOffNumberDialog(activity, errorMsg);
        }
    }

    /**
     * Always records login type 5 and turns fast login off, but writes token data only while
     * unionId is still empty. A later success in the same fragment therefore keeps the values
     * stored first.
     */
    private void saveWxLoginInfo(HashMap<Object, Object> map) {
        LoginInfoPrefs accountCache = LoginInfoPrefs.getInstance();
        accountCache.setLoginType(5);
        accountCache.setFastLogin(false);
        if (TextUtils.isEmpty(this.unionId)) {
            this.unionId = (String) map.get("union_id");
            accountCache.saveThirdPartyLogin(5, unionId, (String) map.get("refresh_token"), "");
            accountCache.saveWxLogin(
                    (String) map.get("open_id"),
                    (String) map.get("access_token"),
                    (String) map.get("refresh_token"),
                    (String) map.get("union_id")
            );
        }
    }

    /**
     * enter loading page and finish the current page
     */
    private void enterLoadingPage() {
        recordLoginSource();
        // Started from the application context and carries the room id, account login type and
        // push protocol forward; the login pages are finished right after.
        Intent intent = new Intent(ShowSelfApp.getContext(), LoadingActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("accountLoginType", accountLoginType);
        intent.putExtra("PUSH_PROTOCOL", pushProtocol);
        ActivityUtils.startActivity(intent);
        finishLoginPages();
    }

    /**
     * On the one-key page, the helper's login page and both auth activity classes are closed
     * before the host activity, so no auth screen is left behind it.
     */
    private void finishLoginPages() {
        if (isOneKeyLoginPage) {
            PhoneNumberAuthHelper.getInstance(activity, null).quitLoginPage();
            ActivityUtils.finishActivity(LoginAuthActivity.class);
            ActivityUtils.finishActivity(com.cmic.sso.sdk.view.LoginAuthActivity.class);
        }
        activity.finish();
    }

    /**
     * Returns true when the user has agreed; otherwise it shows the hint and returns false. The
     * one-key page reads isAgreed, while the regular page reads the checkbox.
     */
    private boolean checkAgreementChecked() {
        // check the user agreement
        if (isOneKeyLoginPage) {
            if (!isAgreed) {
                showAgreementHint();
                return false;
            }
        } else {
            if (!agreementCheckBox.isChecked()) {
                showAgreementHint();
                return false;
            }
        }
        return true;
    }

    /**
     * Updates agreement for the one-key page. Agreeing also cancels the pending hide and hides the
     * hint at once, so it must run after initViews has bound agreementHintIcon.
     */
    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
        if (agreed) {
            handler.removeCallbacksAndMessages(null);
            agreementHintIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the terms page with the same title and currentType 2 extras that
     * LoginRuleDialog.openWebPage uses.
     */
    private void openAgreementPage(String url) {
        Intent intent = new Intent(activity, HtmlDisplayNativeActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Always sets arguments, creating an empty Bundle when none is given, so onCreate always takes
     * its arguments branch. A bundle passed in is changed in place.
     */
    public static LoginListFragment newInstance(Bundle args, boolean isOneKeyLoginPage) {
        LoginListFragment fragment = new LoginListFragment();
        if (args == null) args = new Bundle();
        args.putBoolean("isOneKeyLoginPage", isOneKeyLoginPage);
        fragment.setArguments(args);
        return fragment;
    }
}
