/*
 * Builds and drives the account settings screen: it inflates one layout, configures each row
 * (switch rows or navigation rows with an arrow), routes row taps to other screens, and handles
 * logout, cache clearing, phone binding and update checks. onCreate stores the host activity, its
 * application context and the dark-mode controller, then registers for bus events. initView wires
 * every row and sends the version request. onResume refreshes the status labels from stored login
 * data each time the screen returns. Version results come back through a Handler, dark-mode
 * results come back as bus events, and onDestroy undoes both.
 */
package com.alsania.army;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.melvirex.PushManager;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.eventbus.SettingFragmentItem;
import com.alsania.im.IMManager;
import com.alsania.message.ThemeModeController;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionRequester;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.show.utils.download.ResourcePreloader;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.ui.ChangePasswordActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NetWorkDiagnosisActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.PrivacySetActivity;
import com.alsania.ui.activity.UpdateAppActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.ui.juvenile.util.JuvenileSettings;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.ui.onekey.OneKeyBindHelper;
import com.alsania.ui.onekey.ShareStateListener;
import com.alsania.ui.setting.PatriarchalActivity;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.RapidRegisterDialog;
import com.alsania.view.SlipButton;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sobot.chat.ZCSobotApi;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fields below are filled in by initView and then read by onResume and the click paths, so
 * initView has to run before onResume.
 */
public class SettingFragment extends BaseFragment {

    /**
     * The host activity is cast to BaseActivity because the code relies on its addTask and finish;
     * a host of any other type fails the cast in onCreate.
     */
    private BaseActivity activity;
    /**
     * The application context, not the activity, is used for intents, prefs and inflation, so
     * nothing held here keeps the activity alive.
     */
    private Context context;
    ImageLoader imageLoader;
    private View passwordItem;
    /**
     * A single listener instance is shared by every navigation row and by the back button; it
     * dispatches on the id of the clicked view.
     */
    private ClickHandler clickListener;
    private TextView versionText;
    private TextView patriarchalStatusText;
    private TextView juvenileStatusText;
    private TextView mobileText;
    private TextView certStatusText;
    /**
     * Each switch is the view with id slipbutton_telephone inside its own row, so the same id
     * resolves to a different switch per row.
     */
    private SlipButton darkModeSwitch, messageSoundSwitch, earpieceSwitch;
    private TextView notificationNumText;
    /**
     * Both this field and securityPrefs are taken from LoginInfoPrefs.getInstance(), so they point
     * to the same accessor.
     */
    private LoginInfoPrefs settingsPrefs;
    private LoginInfoPrefs securityPrefs;
    private TextView accountText;
    private Button logoutButton;
    /**
     * It is reloaded in initView and onResume. The phone-binding flow also changes it and saves it
     * back, and logout reads its user id.
     */
    private LoginResultInfo loginInfo;
    /**
     * It is created on the first network-diagnosis tap and kept, so later permission results go to
     * the same object.
     */
    private PermissionRequester permissionHelper;
    private ThemeModeController darkModePresenter;
    /**
     * The root container of the rows. onResume makes it visible each time the screen is shown.
     */
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity and context are assigned before the view is built, because setView and initView
        // read them.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        darkModePresenter = new ThemeModeController();
        // This registration is what lets getMessage receive the dark-mode result events, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarUtils.setDarkStatusText(getActivity(), false);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on contentLayout and settingsPrefs already having been set by initView.
        contentLayout.setVisibility(View.VISIBLE);
        // Login data is reloaded on every resume, so changes saved by other screens show up here.
        loginInfo = PrefsStore.loadLoginInfo(context);
        int accountType = settingsPrefs.getLoginType();


        // A mobile status of 1 counts as bound and shows the number in grey; any other value shows
        // the "not bound" label in the highlight colour.
        if (loginInfo.getMobilestatus() == 1) {
            mobileText.setText(loginInfo.getMobile());
            mobileText.setTextColor(getResources().getColor(R.color.color_grey));
        } else {
            mobileText.setText(R.string.not_bind);
            mobileText.setTextColor(getResources().getColor(R.color.setting_function_state));
        }

        // This reads the same flag as initView, so a change made on the parental-mode screen shows
        // up on return.
        if (!PrefsStore.isPatriarchalModeEnabled()) {
            patriarchalStatusText.setText("未开启");
        } else {
            patriarchalStatusText.setText("已开启");
        }

        // Juvenile mode counts as open when the switch value is 1 or 2. Any other value, including
        // 0, shows the closed label in red.
        if (loginInfo.getSpvswitch() == 1 || loginInfo.getSpvswitch() == 2) {
            juvenileStatusText.setText(R.string.juvenile_mode_open);
            juvenileStatusText.setTextColor(Color.BLACK);
        } else {
            juvenileStatusText.setText(R.string.juvenile_mode_closed);
            juvenileStatusText.setTextColor(Color.RED);
        }

        // Type 0 shows the account string, and types 1, 2 and 5 show fixed provider labels. Any
        // other type, such as 7 or 8, leaves the row's previous text in place.
        switch (accountType) {
            case 0:
                accountText.setText(loginInfo.getAccountString());
                break;
            case 1:
                accountText.setText("@新浪微博");
                break;
            case 2:
                accountText.setText("QQ空间");
                break;
            case 5:
                accountText.setText("微信登录");
        }

        certStatusText.setText(loginInfo.getCertTitle());

        // The label is re-derived on each resume. When the fast-login flag is set it offers to set
        // a password; otherwise it offers to change one.
        TextView passwordText = (TextView) passwordItem.findViewById(R.id.tv_text);
        if (securityPrefs != null) {
            if (securityPrefs.getFastLogin()) {
                passwordText.setText("设置密码");
            } else {
                passwordText.setText("修改密码");
            }
        }

        // 只有登录类型 0、7、8 可以修改密码
        if (accountType == 0 || accountType == 7 || accountType == 8) {
            // The row and its divider line are toggled together. Unlike the check in initView,
            // this branch can also show them again after the account type changes.
            passwordItem.setVisibility(View.VISIBLE);
            findViewById(R.id.modification_password_line).setVisibility(View.VISIBLE);
        } else {
            passwordItem.setVisibility(View.GONE);
            findViewById(R.id.modification_password_line).setVisibility(View.GONE);
        }

    }

    /**
     * Results of queued service tasks arrive here on the main thread. Once onDestroy has nulled
     * the field, the early return drops any result that arrives late.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            int what = msg.what;
            // what, obj and arg1 are passed as varargs; onVersionInfoReceived reads only the first
            // two.
            onVersionInfoReceived(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * The request is queued through the host activity with this fragment's handler as the
     * receiver, and the reply comes back as a message whose what equals the task code. uid is read
     * from loginInfo, so loginInfo must be loaded first, as initView does just before the call.
     */
    public void requestVersionInfo() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("nt", 2);
        params.put("uid", loginInfo.getUserId());
        params.put("version_str", Utils.getPackageInfo(activity).versionName);
        ServiceTask task = new ServiceTask(10032, params);
        activity.addTask(task, activity, handler);
    }

    /**
     * There are two paths. Accounts whose alterpwd flag is 1 see a registration dialog instead of
     * the logout confirmation.
     */
    public void showLogoutDialog() {
        LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(context.getApplicationContext());
        // Mode 1 is passed here, while the password row passes mode 0 to the same dialog class.
        if (loginResultInfo.getAlterpwd() == 1) {
            RapidRegisterDialog mRapidRegisterDialog = new RapidRegisterDialog(getActivity(),
                    com.sjmedia.R.style.dialog, 1);
            mRapidRegisterDialog.setHideNote(true);
            mRapidRegisterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRapidRegisterDialog.show();
        } else {
            // The negative button has a null listener, so "cancel" only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("退出登录")
                    .setMessage("退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定",
                            (dialog, whichButton) -> {
                                // On confirm, the teardown runs in this order: the support-chat
                                // session is cleared, the logout task is queued with no handler so
                                // its reply is ignored, config is cleared, IM logs out, the saved
                                // account is removed, and then the broadcast is sent.
                                ZCSobotApi.outCurrentUserZCLibInfo(activity, "");
                                SobotChatManager.getInstance().unregister();
                                activity.addTask(new ServiceTask(10128, new HashMap<>()), context, null);
                                ConfigProvider.getInstance().clear();
                                IMManager.INSTANCE.logout();
                                // This uses the loginInfo field loaded on resume, not the local
                                // loginResultInfo read above.
                                SJAccountSwitchManager.getInstance().deleteLoginAccount(loginInfo.getUserId());

                                // The broadcast carries skip_to_page = 1, and setPackage limits
                                // its delivery to this app's own package.
                                Intent intent = new Intent();
                                intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                                intent.putExtra("skip_to_page", 1);
                                intent.setPackage(Utils.getPackageInfo(getContext()).packageName);
                                activity.sendBroadcast(intent);

                            }).show();
        }
    }

    private View softUpdateView; // 版本更新
    private String currentVersion; // 当前版本
    private String latestVersion; // 最新版本
    private String downloadUrl; // 下载地址
    private boolean needUpdate; // 是否升级

    /**
     * The handler passes what, obj and arg1 here. Only a reply for the version task with status 0
     * and a non-null "data" object changes anything; every other reply is ignored after the
     * progress dismissal.
     */
    private void onVersionInfoReceived(Object... params) {
        Utils.dismissProgress((Context) null);
        // params[0] is the message's what field, autoboxed to Integer by the varargs call.
        int what = (Integer) params[0];
        // params[1] is msg.obj. A null obj skips all processing.
        HashMap<String, Object> entry = (HashMap<String, Object>) params[1];
        if (entry != null) {
            int statusCode = (Integer) entry.get(ApiEndpoints.statusCodeKey);
            String message = (String) entry.get(ApiEndpoints.messageKey);
            if (what == 10032) { // 检测软件更新
                if (statusCode == 0) {
                    JSONObject jsObj = (JSONObject) entry.get("data");
                    if (jsObj != null) {
                        // optString gives an empty string for a missing key and optBoolean gives
                        // false, so a reply without needUpdate is treated as up to date.
                        currentVersion = jsObj.optString("currentVersion");
                        latestVersion = jsObj.optString("latestVersion");
                        downloadUrl = jsObj.optString("downloadUrl");
                        needUpdate = jsObj.optBoolean("needUpdate");
                        // The result is stored in fields, and the update row's click handler later
                        // reads needUpdate, currentVersion, latestVersion and downloadUrl from
                        // them.
                        if (needUpdate) {
                            //SpannableString版本更新文案
                            SpannableStringBuilder ssb = new SpannableStringBuilder("当前版本:");
                            // The label "当前版本:" is 5 characters long, so span 0–5 colours just the
                            // label grey.
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append(currentVersion + "(可升级)");
                            // Example: for version 3.2.1 the text becomes the 5-character label,
                            // then "3.2.1" (5 characters), then the 5-character "(可升级)", giving 15
                            // characters. Span 5–15 makes the version and the suffix red.
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4c46")), 5, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            versionText.setText(ssb);
                        } else {
                            // With no update, the colour is set on the whole view instead of using
                            // spans.
                            versionText.setTextColor(Color.parseColor("#666666"));
                            versionText.setText("当前版本:" + currentVersion);
                        }
                        versionText.setVisibility(View.VISIBLE);
                        softUpdateView.setClickable(true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // This balances the registration in onCreate, so bus events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Messages the dark-mode controller still has queued are discarded so they cannot run
        // after the fragment is gone.
        darkModePresenter.clearPendingMessages();
        // Nulling the handler makes handleMessage return early for any version reply that is still
        // in flight.
        handler = null;
        super.onDestroy();
    }

    @Override
    protected View setView() {
        // The layout is inflated with the application context and no parent, so the root's layout
        // params come from the caller that attaches it.
        return LayoutInflater.from(context).inflate(
                R.layout.setting_content, null);
    }

    @Override
    protected void initView() {
        // This is loaded before requestVersionInfo further down, which reads the user id from it.
        loginInfo = PrefsStore.loadLoginInfo(context);
        int accountType = LoginInfoPrefs.getInstance().getLoginType();

        imageLoader = ImageLoader.getInstance(activity);
        settingsPrefs = LoginInfoPrefs.getInstance();

        contentLayout = (LinearLayout) findViewById(R.id.ll_setting_content);
        // 设置
        View telephoneItem = findViewById(R.id.telephone);
        View darkModeItem = findViewById(R.id.open_dark_mode);
        View messageReminderItem = findViewById(R.id.setting_message_reminder);
        View deleteImageItem = findViewById(R.id.setting_delete_image);
        View deleteMediaItem = findViewById(R.id.setting_delete_media);
        View privacySetItem = findViewById(R.id.setting_privacy_set);
        View juvenileModeItem = findViewById(R.id.setting_juvenile_mode);
        View authenticationItem = findViewById(R.id.setting_authentication_mode);
        View loginNameItem = findViewById(R.id.setting_login_name);
        View blackNameItem = findViewById(R.id.setting_black_name);
        View patriarchalItem = findViewById(R.id.patriarchal_mode); // 家长模式
        // 绑定
        View bindPhoneItem = findViewById(R.id.setting_bind_phone); // 绑定手机
        View bindQqItem = findViewById(R.id.setting_bind_qq); // 绑定QQ
        // The third-party binding rows start hidden. They are still labelled and given the click
        // listener below, but ClickHandler has no case for them.
        bindQqItem.setVisibility(View.GONE);
        View bindWeiboItem = findViewById(R.id.setting_bind_weibo); // 绑定微博
        bindWeiboItem.setVisibility(View.GONE);
        View bindWeixinItem = findViewById(R.id.setting_bind_weixin); // 绑定微信
        bindWeixinItem.setVisibility(View.GONE);
        View bindEmailItem = findViewById(R.id.setting_bind_email); // 绑定邮箱
        // 修改密码
        passwordItem = findViewById(R.id.setting_modification_password);
        // This is the same accessor that settingsPrefs holds. The label set here is set again on
        // each resume.
        securityPrefs = LoginInfoPrefs.getInstance();
        TextView passwordText = (TextView) passwordItem.findViewById(R.id.tv_text);
        if (securityPrefs.getFastLogin()) {
            passwordText.setText("设置密码");
        } else {
            passwordText.setText("修改密码");
        }
        // 意见反馈
        View ideaBackItem = findViewById(R.id.setting_idea_back);
        // 版本更新
        softUpdateView = findViewById(R.id.setting_soft_update);
        // 条款
        View clauseItem = findViewById(R.id.setting_clause);
        // 关于
        View aboutItem = findViewById(R.id.setting_about);
        // 网络诊断
        View networkDiagnosisItem = findViewById(R.id.setting_network_diagnosis);
        //切换账号
        View chooseAccountItem = findViewById(R.id.choose_account);

        // 开关：接听模式
        telephoneItem.setVisibility(View.VISIBLE);
        // Every row uses one shared item layout. A switch row shows slipbutton_telephone and hides
        // ll_setting_arrows, and a navigation row does the reverse.
        telephoneItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
        telephoneItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
        ((TextView) telephoneItem.findViewById(R.id.tv_text)).setText("开启听筒模式");
        // 开关：深色模式
        darkModeItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
        darkModeItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
        ((TextView) darkModeItem.findViewById(R.id.tv_text)).setText("开启深色模式");

        // 开关：消息提示音
        messageReminderItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
        messageReminderItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
        ((TextView) messageReminderItem.findViewById(R.id.tv_text)).setText("消息提示音");

        // 清除图片缓存
        deleteImageItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        deleteImageItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) deleteImageItem.findViewById(R.id.tv_text)).setText("清除图片缓存");

        //清除多媒体缓存
        deleteMediaItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        deleteMediaItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) deleteMediaItem.findViewById(R.id.tv_text)).setText("清除多媒体缓存");

        //隐私设置
        privacySetItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        privacySetItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) privacySetItem.findViewById(R.id.tv_text)).setText("隐私设置");

        // 青少年模式
        juvenileModeItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        juvenileModeItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) juvenileModeItem.findViewById(R.id.tv_text)).setText(R.string.juvenile_mode);
        // The status text is filled in by onResume from the juvenile switch value.
        juvenileStatusText = juvenileModeItem.findViewById(R.id.tv_setting_item_username);
        juvenileStatusText.setVisibility(View.VISIBLE);

        // When supervision is off, the juvenile row and its divider are both hidden, so no empty
        // gap is left.
        if (!JuvenileSettings.isSupervisionEnabled()) {
            findViewById(R.id.setting_juvenile_divider_line).setVisibility(View.GONE);
            juvenileModeItem.setVisibility(View.GONE);
        }

        // 实名认证
        authenticationItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        authenticationItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) authenticationItem.findViewById(R.id.tv_text)).setText(R.string.real_name_authentication);
        // The certification title is written here on each resume.
        certStatusText = authenticationItem.findViewById(R.id.tv_setting_item_username);
        certStatusText.setVisibility(View.VISIBLE);

        // 登录名
        loginNameItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        // The login-name row has neither a switch nor an arrow and gets no click listener, so it
        // only displays the account text set in onResume.
        loginNameItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
        ((TextView) loginNameItem.findViewById(R.id.tv_text)).setText("登录名");

        // 黑名单
        blackNameItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        blackNameItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) blackNameItem.findViewById(R.id.tv_text)).setText("黑名单");

        // 家长模式
        patriarchalItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        patriarchalItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        patriarchalStatusText = patriarchalItem.findViewById(R.id.tv_setting_item_username);
        patriarchalStatusText.setVisibility(View.VISIBLE);
        // The colour is set only here; onResume changes just the text.
        patriarchalStatusText.setTextColor(getResources().getColor(R.color.setting_function_state));

        //获取家长模式开关变更
        if (!PrefsStore.isPatriarchalModeEnabled()) {
            patriarchalStatusText.setText("未开启");
        } else {
            patriarchalStatusText.setText("已开启");
        }

        ((TextView) patriarchalItem.findViewById(R.id.tv_text)).setText("家长模式");
        // 绑定手机
        bindPhoneItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        bindPhoneItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) bindPhoneItem.findViewById(R.id.tv_text)).setText("绑定手机");
        // onResume fills this with the bound number or the "not bound" label.
        mobileText = bindPhoneItem.findViewById(R.id.tv_setting_item_username);
        mobileText.setVisibility(View.VISIBLE);
        // 绑定QQ
        bindQqItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        bindQqItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) bindQqItem.findViewById(R.id.tv_text)).setText("绑定QQ");
        // 绑定微博
        bindWeiboItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        bindWeiboItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) bindWeiboItem.findViewById(R.id.tv_text)).setText("绑定微博");
        // 绑定微信
        bindWeixinItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        bindWeixinItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) bindWeixinItem.findViewById(R.id.tv_text)).setText("绑定微信");
        // 修改密码
        passwordItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        passwordItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);

        // 意见反馈
        ideaBackItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        ideaBackItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) ideaBackItem.findViewById(R.id.tv_text)).setText("意见反馈");
        // 版本更新
        softUpdateView.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        softUpdateView.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        TextView softUpdateText = (TextView) softUpdateView.findViewById(R.id.tv_text);
        // This view shows the version line once the version reply arrives, and until then it holds
        // whatever the layout provides.
        versionText = softUpdateView
                .findViewById(R.id.tv_setting_item_username);
        softUpdateView.setClickable(false);
        softUpdateText.setText("软件更新");

        // 向服务器请求版本信息
        requestVersionInfo();

        // 条款
        clauseItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        clauseItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) clauseItem.findViewById(R.id.tv_text)).setText("条款");
        // 关于
        aboutItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        aboutItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) aboutItem.findViewById(R.id.tv_text)).setText("关于");
        //网络诊断
        networkDiagnosisItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
        networkDiagnosisItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
        ((TextView) networkDiagnosisItem.findViewById(R.id.tv_text)).setText("网络诊断");

        // The navigation bar views come from a different R class than the setting rows.
        Button leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        TextView navTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        navTitle.setText("设置");
        // The notification badge is shown or hidden by updateMsgNum.
        notificationNumText = (TextView) findViewById(R.id.tv_notification_num);

        //开关的点击事件
        clickListener = new ClickHandler();
        darkModeSwitch = darkModeItem.findViewById(R.id.slipbutton_telephone);
        // The switch is told to intercept its automatic toggle. getMessage flips the shown state
        // once the server confirms the change.
        darkModeSwitch.setInterceptAutoSwitch(true);
        // A stored light mode means the switch starts off, so "on" here means dark mode.
        darkModeSwitch.setState(!PrefsStore.isLightMode(context));
        darkModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that are too close together are ignored, so a double tap cannot send two
                // mode changes.
                if (Utils.isDoubleClick()) {
                    return;
                }
                // Without a network connection the tap only shows a toast, and no progress dialog
                // is left open.
                if (!Utils.isNetworkAvailable(getContext())) {
                    Utils.showToastResource(R.string.network_cannot_use);
                    return;
                }
                // The progress dialog opened here is closed in getMessage by either the success
                // event or the failure event.
                Utils.showProgressDialog(getContext());
                darkModePresenter.switchDarkMode(darkModeSwitch.getState());
            }
        });

        messageSoundSwitch = messageReminderItem.findViewById(R.id.slipbutton_telephone);
        earpieceSwitch = telephoneItem.findViewById(R.id.slipbutton_telephone);

        // Each toggle updates both an app-wide flag and the stored pref, so the running app and
        // later launches agree.
        messageSoundSwitch.setOnChangedListener(enabled -> {
            ShowSelfApp.setRedirectFlag(enabled);
            settingsPrefs.setSoundEnabled(enabled);
        });

        // The saved state is restored after the listener has been attached.
        messageSoundSwitch.setState(settingsPrefs.isSoundEnabled());

        // Earpiece mode follows the same pattern: an app-wide session flag plus the stored pref.
        earpieceSwitch.setOnChangedListener(enabled -> {
            ShowSelfApp.setSessionFlag(enabled);
            settingsPrefs.setTeleEnabled(enabled);
        });

        earpieceSwitch.setState(settingsPrefs.isTeleEnabled());

        // All navigation rows share clickListener; a row with no matching case in ClickHandler
        // does nothing when tapped.
        leftButton.setOnClickListener(clickListener);
        aboutItem.setOnClickListener(clickListener);
        clauseItem.setOnClickListener(clickListener);
        ideaBackItem.setOnClickListener(clickListener);
        passwordItem.setOnClickListener(clickListener);
        deleteImageItem.setOnClickListener(clickListener);
        deleteMediaItem.setOnClickListener(clickListener);
        juvenileModeItem.setOnClickListener(clickListener);
        authenticationItem.setOnClickListener(clickListener);
        blackNameItem.setOnClickListener(clickListener);
        bindPhoneItem.setOnClickListener(clickListener);
        bindQqItem.setOnClickListener(clickListener);
        bindWeiboItem.setOnClickListener(clickListener);
        bindWeixinItem.setOnClickListener(clickListener);
        bindEmailItem.setOnClickListener(clickListener);
        softUpdateView.setOnClickListener(clickListener);
        patriarchalItem.setOnClickListener(clickListener);
        networkDiagnosisItem.setOnClickListener(clickListener);
        chooseAccountItem.setOnClickListener(clickListener);
        privacySetItem.setOnClickListener(clickListener);
        // 登录名
        accountText = loginNameItem.findViewById(R.id.tv_setting_item_username);
        accountText.setVisibility(View.VISIBLE);

        // The password row and its divider are shown only for account types 0, 7 and 8. onResume
        // re-applies the same rule.
        if (accountType != 0

                && accountType != 7 && accountType != 8) {
            passwordItem.setVisibility(View.GONE);
            findViewById(R.id.modification_password_line).setVisibility(View.GONE);
        }

        logoutButton = (Button) findViewById(R.id.btn_setting_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        // The push switch is set up last, in its own method, after all other rows.
        initPushSwitch();
    }

    /**
     * The push switch row is configured as a switch row. Toggling it saves the choice and turns
     * push on or off through the push manager.
     */
    private void initPushSwitch() {
        //消息通知开关
        View pushItem = findViewById(R.id.open_push_msg);
        pushItem.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
        pushItem.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
        ((TextView) pushItem.findViewById(R.id.tv_text)).setText("消息推送");

        SlipButton pushButton = pushItem.findViewById(R.id.slipbutton_telephone);
        pushButton.setOnChangedListener(enabled -> {
            // The pref is written before push is enabled or disabled, so the stored value matches
            // the request even if that call fails.
            settingsPrefs.setPushEnabled(enabled);
            if (enabled) {
                PushManager.getInstance().enablePush(context);
            } else {
                PushManager.getInstance().disablePush(context);
            }
        });
        // The saved state is restored after the listener has been attached.
        pushButton.setState(settingsPrefs.isPushEnabled());
    }

    // 更新通知消息数量显示
    @Override
    public void updateMsgNum() {
        // A null total hides the badge. Any non-null string, even an empty one, makes the badge
        // visible with that text.
        String noticeNum = NotificationNumber.getShareNotificationNum().getTotalNum();
        if (noticeNum == null) {
            notificationNumText.setVisibility(View.GONE);
        } else {
            notificationNumText.setVisibility(View.VISIBLE);
            notificationNumText.setText(noticeNum);
        }
    }

    //切换深色模式接口返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(SettingFragmentItem event) {
        // ThreadMode.MAIN delivers this on the UI thread, so the switch and the dialogs can be
        // touched directly. Keys other than the two cases are ignored.
        String key = event.getItemKey();
        switch (key) {
            case "SETTING_FRAGMENT_REFRESH_DARK_MODE_STATE":
                // On success the shown switch state is inverted because the switch did not toggle
                // itself. A message is toasted only when it is non-empty.
                darkModeSwitch.setState(!darkModeSwitch.getState());
                Utils.dismissProgress(getContext());
                String msg = (String) event.getItemValue();
                if (!StringUtils.isEmpty(msg)) {
                    Utils.showShortToast(msg);
                }
                break;
            case "SETTING_FRAGMENT_REFRESH_MODE_FAIL":
                // On failure the switch keeps its old state; only the progress dialog is closed
                // and the server's text is shown.
                Utils.dismissProgress(getContext());
                Utils.showShortToast((String) event.getItemValue());
                break;

        }
    }

    /**
     * This handles taps on the back button and on every navigation row. Each case either opens a
     * screen or starts a local action such as cache clearing.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    activity.finish();
                    break;
                case R.id.setting_modification_password:
                    LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(context.getApplicationContext());
                    // When the alterpwd flag is 1, the registration dialog opens in mode 0 instead
                    // of a password screen.
                    if (loginResultInfo.getAlterpwd() == 1) {
                        RapidRegisterDialog mRapidRegisterDialog = new RapidRegisterDialog(getActivity(),
                                com.sjmedia.R.style.dialog, 0);
                        mRapidRegisterDialog.setHideNote(true);
                        mRapidRegisterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mRapidRegisterDialog.show();
                    } else {
                        intent = new Intent();
                        // A fast-login account is sent through the identify-and-reset flow with
                        // the fastLogin extra. Other accounts go straight to the change-password
                        // screen.
                        if (securityPrefs.getFastLogin()) {
                            intent.setClass(context, FindPassGetIdentifyActivity.class);
                            intent.putExtra("fastLogin", true);
                        } else {
                            intent.setClass(context, ChangePasswordActivity.class);
                        }
                        startActivity(intent);
                    }
                    break;

                case R.id.setting_juvenile_mode:
                    intent = new Intent(activity, JuvenileStateActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_authentication_mode:
                    // Real-name certification opens the web page screen with the id-validation URL
                    // from ResourceConfig, type 0 and bindState 1.
                    intent = new Intent(activity, HtmlDisplayActivity.class);
                    intent.putExtra("title", getString(R.string.bind_user_info));
                    intent.putExtra("url", ResourceConfig.getIdcardValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 1);
                    activity.startActivity(intent);
                    break;
                case R.id.patriarchal_mode:
                    intent = new Intent(context, PatriarchalActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_about:
                    intent = new Intent(context, HtmlDisplayActivity.class);
                    intent.putExtra("title", "关于");
                    // The page URL carries the app version, prefixed with "V", taken from the
                    // shared system info.
                    intent.putExtra("url", "https://www.app.example/static/help/versionapp.html?version=V"
                            + SystemInfo.getShareSystem().getA_appver());
                    startActivity(intent);
                    break;
                case R.id.setting_idea_back:
                    // Feedback takes the web page only if the config flag equals 1 and the
                    // configured URL is non-empty. For example, a flag of 1 with an empty URL, or
                    // a flag of 0, opens the native AdviceActivity with type 1.
                    int isWeb = ResourceConfig.queryInt("constants", "key", "h5.user.feedback.enabled", "value");
                    intent = new Intent();
                    String url = ResourceConfig.queryString("constants", "key", "h5.user.feedback", "value");
                    if (isWeb == 1 && !TextUtils.isEmpty(url)) {
                        intent.setClass(context, HtmlDisplayActivity.class);
                        // type 2 and displayTitle=false are passed to the web screen for feedback;
                        // the about and clause pages pass a title instead.
                        intent.putExtra("type", 2);
                        intent.putExtra("url", url);
                        intent.putExtra("displayTitle", false);
                        startActivity(intent);
                    } else {
                        intent.putExtra("type", 1);
                        intent.setClass(context, AdviceActivity.class);
                        startActivity(intent);
                    }
                    break;

                case R.id.setting_delete_image:
                    // The dialog cannot be cancelled by back or an outside touch, which keeps the
                    // screen blocked until clearing ends.
                    final ProgressDialog dlg = new ProgressDialog(activity);
                    dlg.setMessage("正在清除缓存...");
                    dlg.setCancelable(false);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();
                    // The disk cache and image folders are cleared on a worker thread so file
                    // deletion does not block the UI thread.
                    new Thread() {
                        public void run() {
                            ImageLoader.getInstance(activity).clearDiscCache(activity);
                            FileHelper.clearImageCache();
                            FileHelper.clearImageTempCache();
                            dlg.dismiss();
                            // The toast is posted back to the UI thread because it is created from
                            // the worker thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(context, "清除图片缓存成功");

                                }
                            });
                        }
                    }.start();
                    break;
                case R.id.setting_delete_media:
                    // This follows the same blocking-dialog and worker-thread pattern as image
                    // clearing, but clears the media cache and the preloaded resources instead.
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("正在清除缓存...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    new Thread() {
                        public void run() {
                            Utils.clearMediaCache();
                            ResourcePreloader.clearCaches();
                            progressDialog.dismiss();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(context, "清除多媒体缓存成功");
                                }
                            });
                        }
                    }.start();

                    break;
                case R.id.setting_black_name:
                    Intent intent2 = new Intent();
                    intent2.setClass(context, BlacklistActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.setting_clause:
                    Intent clauseIntent = new Intent();
                    clauseIntent.setClass(context, HtmlDisplayActivity.class);
                    clauseIntent.putExtra("title", "条款");
                    clauseIntent.putExtra("url", "https://pics.app.example/mobile/app_android/clause.html");
                    startActivity(clauseIntent);
                    break;
                case R.id.setting_privacy_set:
                    Intent p_intent = new Intent(activity, PrivacySetActivity.class);
                    startActivity(p_intent);
                    break;
                case R.id.setting_network_diagnosis:
                    startNetworkDiagnosis();
                    break;
                case R.id.setting_bind_phone:
                    startBindPhone();
                    break;
                case R.id.setting_soft_update:
                    // needUpdate is false until a successful version reply arrives, so a tap
                    // before then shows the "already newest" toast.
                    if (needUpdate) {
                        Utils.createPopupWindowSimple(activity, null, "您的版本号为" + currentVersion
                                        + ", 当前最新版本" + latestVersion,
                                Utils.getStringRes(R.string.negative), Color.parseColor("#a3a3a3"), "更新", Color.parseColor("#007aff"),
                                isCancel -> {
                                    // isCancel is false only when the update button is pressed.
                                    // The click is tracked first, and then the update screen opens
                                    // with the stored download URL.
                                    if (!isCancel) {
                                        Tracker.getInstance().track(
                                                TrackEventBuilder.create().withCategory("Me").withPage(
                                                        "Setting").withAction("Upgrade").withType(
                                                        EventType.Click).build());
                                        UpdateAppActivity.startActivity(activity, downloadUrl, true);
                                    }
                                });
                    } else {
                        Utils.showToastResource(R.string.already_newest_versions);
                    }
                    break;
                case R.id.choose_account:
                    // A view event is tracked before the account switch screen opens.
                    Tracker.getInstance().track(
                            TrackEventBuilder.create().withCategory("Me").withPage(
                                    "Setting").withAction("SwitchAccount").withType(
                                    EventType.View).build());
                    SJAccountSwitchManager.toAccountSwitchActivity(getBaseActivity(), true, 0);
                    break;
            }
        }
    }

    /**
     * A bound number opens BindPhoneActivity with status 1. Otherwise one-key binding is tried
     * first, and its failure paths fall back to the manual screen with status 0.
     */
    private void startBindPhone() {
        if (loginInfo.getMobilestatus() == 1) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            intent.putExtra("bindPhoneStatus", 1);
            startActivity(intent);
        } else {
            OneKeyBindHelper bindHelper = new OneKeyBindHelper(false);
            bindHelper.setListener(new ShareStateListener() {
                @Override
                public void onStart() {
                    // onStart and onFinish open and close the progress dialog around the one-key
                    // attempt.
                    Utils.showProgressDialog((Context) getBaseActivity());
                }

                @Override
                public void onFinish() {
                    Utils.dismissProgress(getBaseActivity());
                }

                @Override
                public void onStartMessage(String token) {
                    // The token is only logged; the user is sent to manual binding with status 0.
                    LogUtil.error("SettingFragment---", token);
                    Utils.dismissProgress(getBaseActivity());
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    intent.putExtra("bindPhoneStatus", 0);
                    startActivity(intent);
                }

                @Override
                public void onFinishMessage(String aliToken) {
                    // The one-key token is posted to the user's bind path, which is built from the
                    // user id.
                    String path = String.format("v2/users/%s/ali/bind", loginInfo.getUserId());
                    Map<String, Object> requestData = new HashMap<>();
                    requestData.put("aliToken", aliToken);

                    ApiRequests.post(path, requestData).subscribe(new ResponseObserver() {
                        @Override
                        public void onResponseFinish(int status, String message, BaseResp resp) {
                            // On status 0, the returned phone number is written to loginInfo and
                            // the mobile status is set to 1. The record is saved, so the next
                            // onResume shows the number.
                            if (status == 0) {
                                String phone = resp.getJsonString("str");
                                loginInfo.setMobile(phone);
                                loginInfo.setMobilestatus(1);
                                PrefsStore.saveLoginInfo(ShowSelfApp.getContext(), loginInfo);
                                ToastUtils.showShort("绑定成功");
                            } else {
                                ToastUtils.showShort(message);
                            }
                            // The auth page is closed after the server reply, whether the bind
                            // succeeded or not.
                            PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null).quitLoginPage();
                        }
                    });
                }

                @Override
                public void onFailMessage(String message) {
                    // An empty failure message is not shown; the user stays on the auth flow
                    // without a toast.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message);
                    }
                }

                @Override
                public void onFail() {
                    // A general failure falls back to manual binding with status 0.
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    intent.putExtra("bindPhoneStatus", 0);
                    startActivity(intent);
                }
            });
            bindHelper.start();
        }
    }

    private void startNetworkDiagnosis() {
        // The requester is created once and reused, and onRequestPermissionsResult forwards
        // results to this same instance.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(getActivity());
        }
        // The diagnosis screen opens only after the phone-state permission has been granted.
        permissionHelper.requestPermissionsFromFragment(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Intent intent = new Intent();
                        intent.setClass(context, NetWorkDiagnosisActivity.class);
                        intent.putExtra("title", "网络诊断");
                        startActivity(intent);
                    }

                    // A denied permission leaves the screen unchanged, with no message.
                    @Override
                    public void requestPermissionsFail(String message) {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to the requester created in startNetworkDiagnosis. The boolean it
        // returns is not acted on.
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

        }
    }
}
