/*
 * Shows a user's card page inside a fragment, in one of two modes chosen once in onCreate: the
 * signed-in user's own card, with charge, message, account-management and logout rows, or another
 * user's card, which hides those rows and shows a back button. Profile data and wealth-level data
 * are requested as two ServiceTasks through the host BaseActivity. Their results come back through
 * messageHandler to onTaskResult, which fills the avatar, nickname, balance and wealth progress
 * bar. The own card reloads both on every onResume, while another user's card loads them once from
 * initView. Scrolling fades the title bar, switches the status-bar mode and toggles the divider,
 * and onClick routes each row to its screen or dialog.
 */
package com.galtenix.checkVersion.card;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.ChangePasswordActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.PrivacySetActivity;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.ui.notificationbox.ChatMenuActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.ColorParser;
import com.alsania.view.RapidRegisterDialog;
import com.galtenix.checkVersion.activity.HomeVestActivity;
import com.galtenix.checkVersion.view.ObservableScrollView;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 马甲的card页面
 *
 */
public class HomeVestCardFragment extends BaseFragment implements View.OnClickListener, ObservableScrollView.OnScrollChangedListener {

    /**
     * Holds the application context, not the activity; it is used for inflation, image loading,
     * toasts and most intents.
     */
    private Context context;
    private View statusBarView;
    private View titleBar;
    private TextView navTitle;
    private View navLeftView;
    private View dividerLine;
    private ObservableScrollView scrollView;
    private View topBgView;
    private View lowerContent;
    private View basicInfoLayout;
    private ImageView avatarView;
    private TextView nicknameText;
    private View chargeLayout;
    private TextView chargeText;
    private View messageLayout;
    private View wealthLayout;
    private ImageView currentWealthIcon;
    private TextView wealthTotalText;
    private TextView wealthProgressView;
    private TextView upgradeWealthText;
    private ImageView nextWealthIcon;
    private View bindPhoneLayout;
    private TextView phoneStateText;
    private View clearCacheLayout;
    private View changePasswordLayout;
    private View feedbackLayout;
    private View privateArticlesLayout;
    private View aboutLayout;
    private View logoutView;
    private ImageLoader imageLoader;
    /**
     * Set once in onCreate when the argument id equals the stored login user id, and never
     * cleared; it decides which rows are shown and where data is loaded.
     */
    private boolean isSelf;
    private int userId;
    private LoginResultInfo loginInfo;
    private BaseActivity activity;

    /**
     * Set when the wealth task is queued and cleared when a result map for that task arrives, so
     * repeated onResume calls do not stack requests.
     */
    private boolean wealthInfoLoading;
    /**
     * Zero-based: the server grade minus one, so grade 3 is stored as 2; it is sent in the wealth
     * detail URL and stays 0 until a result arrives.
     */
    private int wealthGrade;
    private int shortScore;
    /**
     * Same pending-request guard as wealthInfoLoading, for the profile task.
     */
    private boolean userInfoLoading;
    /**
     * Kept between 0 and 1 by onScrollChanged; 1 while the page sits near the top and 0 once the
     * profile row has scrolled up to the title.
     */
    private float scrollFraction;
    /**
     * Boxed so that null means no profile result has been received yet.
     */
    private Integer vipStatus;
    private String vUrl;
    private UserPageInfo userPageInfo;

    /**
     * onCreate reads the "id" argument unconditionally, so instances must be created through this
     * method.
     */
    public static HomeVestCardFragment newInstance(int userId) {
        HomeVestCardFragment authorHomeFragment = new HomeVestCardFragment();
        Bundle argument = new Bundle();
        argument.putInt("id", userId);
        authorHomeFragment.setArguments(argument);
        return authorHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a BaseActivity, otherwise this cast throws; its addTask is used for
        // every request.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(context);
        loginInfo = PrefsStore.loadLoginInfo(context);
        userId = getArguments().getInt("id");
        if (userId == loginInfo.getUserId()) {
            isSelf = true;
        }
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        if (isSelf) {
            // Re-reads the current login info so changes made on the bind-phone or password
            // screens show up, and re-takes userId from it. This relies on initView having already
            // assigned phoneStateText.
            loginInfo = PrefsStore.getCurrentLoginInfo();
            userId = loginInfo.getUserId();
            // A mobile status other than 1 counts as not bound and is shown in red.
            if (loginInfo.getMobilestatus() == 1) {//绑定状态
                phoneStateText.setText(loginInfo.getMobile());
                phoneStateText.setTextColor(getResources().getColor(R.color.home_vest_card_common_color));
            } else {//未绑定
                phoneStateText.setText(R.string.not_bind);
                phoneStateText.setTextColor(Color.RED);
            }
            loadUserInfo();
            loadWealthInfo();
        }
        super.onResume();
    }

    @Override
    public View setView() {
        // Inflates with no parent view, using the application context.
        return LayoutInflater.from(context).inflate(R.layout.home_vest_card_layout, null);
    }

    @Override
    protected void initView() {
        statusBarView = findViewById(R.id.v_status_bar);
        // Sizes the placeholder to the system status-bar height so the title bar starts below it.
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getHeight());
        statusBarView.setLayoutParams(statusBarParams);
        // Starts in light mode; updateStatusBar switches the mode as scrollFraction changes.
        StatusBarUtils.setLightMode(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);

        titleBar = findViewById(R.id.ll_title_bar);
        navTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        navLeftView = findViewById(R.id.tv_nav_left);

        dividerLine = findViewById(R.id.card_divider_line);
        // Hidden at first; onScrollChanged shows it once the page has scrolled at least halfway
        // through the fade.
        dividerLine.setVisibility(View.GONE);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.addOnScrollChangeListener(this);

        // For the height set below, a 1080 px wide screen gives 1080 * 679 / 750 = 977 px, because
        // integer division truncates. Multiplying first keeps precision; 1080 / 750 would already
        // round down to 1.
        topBgView = findViewById(R.id.view_top_bg);

        // top background keeps a 750:679 ratio, plus the status bar height
        topBgView.getLayoutParams().height = Utils.getScreenWidth() * 679 / 750 + Utils.getStatusBarHeight();

        lowerContent = findViewById(R.id.ll_lower_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lowerContent.getLayoutParams();
        // Pushes the content below the title bar and status bar, which overlay the top of the
        // page; the float sum is truncated to int.
        layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.titlebar_high) + Utils.getStatusBarHeight());

        basicInfoLayout = findViewById(R.id.rl_basic_info);
        basicInfoLayout.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);

        chargeLayout = findViewById(R.id.rl_charge);
        chargeText = (TextView) findViewById(R.id.tv_charge);
        chargeLayout.setOnClickListener(this);

        messageLayout = findViewById(R.id.rl_message);
        messageLayout.setOnClickListener(this);

        wealthLayout = findViewById(R.id.ll_wealth);
        currentWealthIcon = (ImageView) findViewById(R.id.iv_current_wealth_level);
        wealthTotalText = (TextView) findViewById(R.id.tv_wealth_total);
        wealthProgressView = (TextView) findViewById(R.id.tv_wealth_current);
        upgradeWealthText = (TextView) findViewById(R.id.tv_upgrade_wealth_value);
        nextWealthIcon = (ImageView) findViewById(R.id.iv_next_wealth_level);
        wealthLayout.setOnClickListener(this);

        bindPhoneLayout = findViewById(R.id.rl_bind_phone);
        bindPhoneLayout.setOnClickListener(this);
        phoneStateText = (TextView) findViewById(R.id.tv_phone_state);

        clearCacheLayout = findViewById(R.id.rl_clear_cache);
        clearCacheLayout.setOnClickListener(this);

        changePasswordLayout = findViewById(R.id.rl_change_password);
        changePasswordLayout.setOnClickListener(this);

        feedbackLayout = findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);

        privateArticlesLayout = findViewById(R.id.rl_private_articles);
        privateArticlesLayout.setOnClickListener(this);

        aboutLayout = findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);

        logoutView = findViewById(R.id.tv_logout);
        logoutView.setOnClickListener(this);

        // On another user's card the profile row loses its click listener, and charge, messaging,
        // account management and logout are hidden. Data is loaded here because onResume only
        // loads for the own card.
        if (!isSelf) {
            navTitle.setText("TA");
            navLeftView.setVisibility(View.VISIBLE);
            navLeftView.setOnClickListener(this);

            basicInfoLayout.setOnClickListener(null);
            findViewById(R.id.view_basic_info_arrow).setVisibility(View.GONE);

            chargeLayout.setVisibility(View.GONE);
            findViewById(R.id.view_charge_divider).setVisibility(View.GONE);

            messageLayout.setVisibility(View.GONE);
            findViewById(R.id.view_message_divider).setVisibility(View.GONE);

            findViewById(R.id.ll_own_card_management_actions).setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);

            loadUserInfo();
            loadWealthInfo();
        }

    }

    /**
     * Dark mode is used up to and including half of the fade, and light mode beyond it.
     */
    public void updateStatusBar() {
        if (statusBarView != null) {
            if (scrollFraction <= 0.5) {
                StatusBarUtils.setDarkMode(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
            } else {
                StatusBarUtils.setLightMode(getActivity(), statusBarView, com.sjmedia.R.color.transparent, true);
            }
        }
    }

    /**
     * Queues task 1004 with the "fuid" parameter; its result reaches onTaskResult through
     * messageHandler. The flag skips the call while a request is pending.
     */
    private void loadUserInfo() {
        if (!userInfoLoading) {
            userInfoLoading = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", userId);
            ServiceTask task = new ServiceTask(1004, params);
            activity.addTask(task, context, messageHandler);
        }
    }

    /**
     * Queues task 20016 the same way, guarded by wealthInfoLoading.
     */
    private void loadWealthInfo() {
        if (!wealthInfoLoading) {
            wealthInfoLoading = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", userId);
            ServiceTask task = new ServiceTask(20016, params);
            activity.addTask(task, context, messageHandler);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. It
     * forwards what, obj and arg1 to onTaskResult, which reads only the first two.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Returns early if the field has been cleared.
            if (messageHandler == null) {
                return;
            }
            switch (msg.what) {
                default:
                    onTaskResult(msg.what, msg.obj, msg.arg1);
                    break;
            }
        }
    };

    /**
     * params[0] is the task code and params[1] the result map, or null. When the map is present it
     * must hold the status key as an Integer, otherwise unboxing throws. Any progress dialog is
     * dismissed first.
     */
    public void onTaskResult(Object... params) {
        Utils.dismissProgress((Context) null);

        int name = (Integer) params[0];
        HashMap<String, Object> resultMap = (HashMap<String, Object>) params[1];
        if (resultMap != null) {
            int state = (Integer) resultMap.get(ApiEndpoints.KEY_STATUS);
            String message = (String) resultMap.get(ApiEndpoints.KEY_MESSAGE);
            switch (name) {
                case 1004:
                    // Clears the guard before checking the status, so a failed request can be
                    // retried on the next load.
                    userInfoLoading = false;
                    if (state == ApiEndpoints.SUCCESS_CODE) {
                        vipStatus = (Integer) resultMap.get("vip_status");
                        vUrl = (String) resultMap.get("v_url");
                        userPageInfo = (UserPageInfo) resultMap.get("user");
                        // An empty phone or one shorter than 11 characters is treated as unbound
                        // (status 0), and any longer phone as bound (status 1). The phone and
                        // status are saved back to preferences.
                        if (resultMap.containsKey("mobile")) {
                            String phone = (String) resultMap.get("mobile");
                            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                                loginInfo.setMobilestatus(0);
                            } else {
                                loginInfo.setMobilestatus(1);
                            }
                            loginInfo.setMobile(phone);
                            PrefsStore.saveLoginInfo(getActivity(), loginInfo);
                        }
                        // The avatar shows a default drawable until the image loads; the balance
                        // line is a label followed by the money value.
                        if (userPageInfo != null) {
                            imageLoader.displayImage(userPageInfo.getAvatar(), avatarView, R.drawable.rank_item_head_icon_default, new ScaledImageListener(avatarView));
                            nicknameText.setText(userPageInfo.getUsername());
                            chargeText.setText("秀币余额:  " + userPageInfo.getMoney());
                        } else {
                            Utils.showToastRes(context, R.string.get_pageinfo_err);
                        }
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                case 20016:
                    // Cleared before the status check, as in the profile case.
                    wealthInfoLoading = false;
                    if (state == ApiEndpoints.SUCCESS_CODE) {
                        JSONObject data = (JSONObject) resultMap.get("data");
                        if (data != null) {
                            JSONObject wealthObject = data.optJSONObject("wealth_info");
                            if (wealthObject != null) {
                                // The fields read here are score, score_up, short_score, grade and
                                // the two grade images from the "wealth_info" object; optInt
                                // yields 0 for a missing key.
                                int score = wealthObject.optInt("score");
                                int scoreUp = wealthObject.optInt("score_up");
                                int scoreDiff = wealthObject.optInt("short_score");
                                // For example, a difference of 1234567 becomes "1,234,567".
                                String formattedNdiff = formatWithCommas(scoreDiff);
                                wealthGrade = wealthObject.optInt("grade") - 1;//grade等级：1开始
                                shortScore = scoreDiff;

                                String currentGradeImage = wealthObject.optString("image");
                                imageLoader.displayImage(currentGradeImage, currentWealthIcon, R.drawable.usercard_portrait_bg);
                                String nextGradeImage = wealthObject.optString("next_image");
                                imageLoader.displayImage(nextGradeImage, nextWealthIcon);
                                // Dims the next-level icon to half opacity.
                                nextWealthIcon.setAlpha(0.5F);
                                if (!TextUtils.isEmpty(formattedNdiff)) {
                                    upgradeWealthText.setText("还差" + formattedNdiff + "秀钻");
                                }
                                // Example: score 1000, score_up 3000 and short_score 500 give
                                // interval 2000 and current 1500. With a 400 px total bar, the
                                // progress bar becomes 1500 / 2000 * 400 = 300 px. A current value
                                // of 0 or less hides the bar.
                                int interval = scoreUp - score;
                                int current = (interval - scoreDiff);
                                if (current <= 0) {
                                    wealthProgressView.setVisibility(View.GONE);
                                } else {
                                    wealthProgressView.setVisibility(View.VISIBLE);
                                    // The total bar must already be laid out; before layout
                                    // getWidth returns 0, which gives the progress bar width 0.
                                    int width = wealthTotalText.getWidth();
                                    int currentWidth = (int) ((float) current / interval * width);
                                    wealthProgressView.getLayoutParams().width = currentWidth;
                                }

                            }
                        }
                    }
                    break;

                default:
                    break;

            }
        }

        // Runs after every result, including a null map.
        Utils.checkMd5Result(getActivity());
    }

    /**
     * Reverses the digits, cuts them into groups of three joined by commas, then reverses the
     * result back. The group count is the length divided by 3, rounded up. For 1234567 the reverse
     * is "7654321", with 3 groups: "765," then "432," then the tail "1". Joined, that is
     * "765,432,1", which reverses to "1,234,567".
     */
    private String formatWithCommas(int count) {
        String sourceStr = String.valueOf(count);
        if (TextUtils.isEmpty(sourceStr)) {
            return null;
        }
        String targetStr = "";

        StringBuffer buffer = new StringBuffer(sourceStr);
        String reverseString = buffer.reverse().toString();
        int temp = 0;
        if ((reverseString.length() % 3) == 0) {
            temp = reverseString.length() / 3;
        } else {
            temp = reverseString.length() / 3 + 1;
        }
        // Strings under three characters are reversed here and reversed back below, so they return
        // unchanged. Exactly three characters give one group and no comma.
        if (reverseString.length() < 3)//小于3位数字，不需要加","分隔符
        {
            targetStr = reverseString;
        } else {
            for (int i = 0; i < temp - 1; i++) {
                String subString = reverseString.substring(i * 3, i * 3 + 3);
                targetStr += subString + ",";
            }
            // Runs once and takes the last, possibly shorter, group from its start to the end of
            // the string.
            for (int j = temp - 1; j < temp; j++) {
                String subString = reverseString.substring(j * 3);//subString(start)从自start到字符串尾部
                targetStr += subString;
            }
        }

        StringBuffer buffer2 = new StringBuffer(targetStr);
        String reverseString2 = buffer2.reverse().toString();

        return reverseString2;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked view id; rows hidden on another user's card never reach their
        // cases.
        switch (view.getId()) {
            case R.id.tv_nav_left:
                activity.finish();
                break;
            case R.id.rl_message:
                intent = new Intent();
                intent.setClass(getActivity().getBaseContext(), ChatMenuActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_feedback:
                intent = new Intent();
                intent.putExtra("type", 1);
                intent.setClass(context, AdviceActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_about:
                intent = new Intent(context, HtmlDisplayActivity.class);
                intent.putExtra("title", "关于");
                // The app version is appended as a query parameter, prefixed with "V".
                intent.putExtra("url", "https://www.app.example/static/help/versionapp.html?version=V" + SystemInfo.getShareSystem().getA_appver());
                startActivity(intent);
                break;
            case R.id.rl_basic_info:
                intent = new Intent();
                intent.setClass(context, ProfileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", userId);
                // vipStatus, vUrl and userPageInfo come from the last 1004 result, and vipStatus
                // is only put once it is known.
                if (vipStatus != null) {
                    bundle.putInt("vip_status", vipStatus);
                }
                bundle.putString("v_url", vUrl);
                bundle.putSerializable("pageInfo", userPageInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                // A non-cancelable progress dialog blocks the screen while the image disk cache,
                // cache directory and temp directory are cleared on a background thread. The toast
                // is posted back to the UI thread.
                final ProgressDialog p = new ProgressDialog(activity);
                p.setMessage("正在清除缓存...");
                p.setCancelable(false);
                p.setCanceledOnTouchOutside(false);
                p.show();
                new Thread() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance(activity).clearDiscCache(activity);
                        FileHelper.clearCacheDir();
                        FileHelper.clearTempDir();
                        p.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(context, "清除图片缓存成功");
                            }
                        });
                    }
                }.start();
                break;
            case R.id.tv_logout:
                new AlertDialog.Builder(activity)
                        .setTitle("退出登录")
                        .setMessage("退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Queues task 10128 with no parameters and no handler, so its
                                // result is ignored. User data is then cleared and a
                                // session-expired broadcast, limited to this app's package, asks
                                // for page 1.
                                activity.addTask(new ServiceTask(10128, new HashMap<Object, Object>()), context, null);
                                ConfigProvider.getInstance().clearUserData();
                                Intent intent = new Intent();
                                intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                                intent.putExtra("skip_to_page", 1);
                                intent.setPackage(Utils.getPackageInfo3(getContext()).packageName);
                                activity.sendBroadcast(intent);
                            }
                        }).show();
                break;
            case R.id.rl_private_articles:
                startActivity(new Intent(activity, PrivacySetActivity.class));
                break;
            case R.id.rl_change_password: {
                // When the stored alterpwd flag is 1, the rapid-register dialog is shown instead
                // and the click ends here. Otherwise fast-login accounts go to the identify screen
                // with the fastLogin flag, and other accounts go to the change-password screen.
                if (PrefsStore.loadLoginInfo(context.getApplicationContext()).getAlterpwd() == 1) {
                    RapidRegisterDialog d = new RapidRegisterDialog(getActivity(), com.sjmedia.R.style.dialog, 0);
                    d.setHideNote(true);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.show();
                    return;
                }
                intent = new Intent();
                if (LoginInfoPrefs.getInstance().isFastLogin()) {
                    intent.setClass(context, FindPassGetIdentifyActivity.class);
                    intent.putExtra("fastLogin", true);
                } else {
                    intent.setClass(context, ChangePasswordActivity.class);
                }
                startActivity(intent);
            }
            break;
            case R.id.rl_bind_phone:
                intent = new Intent(context, BindPhoneActivity.class);
                // Passes 1 when the current login info says the phone is bound, and 0 otherwise.
                if (PrefsStore.getCurrentLoginInfo().getMobilestatus() == 1) {
                    intent.putExtra("bindPhoneStatus", 1);
                } else {
                    intent.putExtra("bindPhoneStatus", 0);
                }
                startActivity(intent);
                break;

            case R.id.rl_charge:
                intent = new Intent();
                intent.setClass(getActivity().getBaseContext(), HomeVestActivity.class);
                // Opens the vest activity with "to" set to 2.
                intent.putExtra("to", 2);
                startActivity(intent);
                break;
            case R.id.ll_wealth:
                intent = new Intent(activity, HtmlDisplayActivity.class);
                intent.putExtra("title", getResources().getString(R.string.wealth_detail_explain));
                // Locale.CHINA fixes the %d formatting; the query carries the zero-based grade,
                // the remaining difference and 1 or 0 for the own card.
                intent.putExtra("url", String.format(Locale.CHINA, "https://www.app.example/static/help/richLevelapp.html?grade=%d&count=%d&ismycard=%d",
                        wealthGrade, shortScore, isSelf ? 1 : 0));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * The fraction is the vertical distance from the title to the profile row divided by 54 dp,
     * clamped to 0 to 1. At density 3 that is 162 px, so a gap of 81 px gives 0.5. The title
     * background alpha is then 255 * 0.5 truncated to 127, the divider is visible and the status
     * bar is in dark mode.
     */
    @Override
    public void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt) {
        //title 渐变
        int[] pos = new int[2];
        navTitle.getLocationOnScreen(pos);

        int[] pos2 = new int[2];
        basicInfoLayout.getLocationOnScreen(pos2);
        int interval = DensityUtil.dpToPx(54.0F);
        scrollFraction = (pos2[1] - pos[1]) * 1.0F / interval;
        if (scrollFraction < 0) {
            scrollFraction = 0;
        } else if (scrollFraction > 1) {
            scrollFraction = 1;
        }
        // White background whose opacity runs from transparent at fraction 1 to opaque at fraction
        // 0.
        titleBar.setBackgroundColor(Color.argb((int) (255 * (1 - scrollFraction)), 255, 255, 255));
        // The title color is blended between white and black by 1 minus the fraction.
        navTitle.setTextColor(ColorParser.blend(Color.WHITE, Color.BLACK, 1 - scrollFraction));
        updateStatusBar();
        // Uses the same 0.5 threshold as updateStatusBar, so the divider appears together with the
        // dark status-bar mode.
        if (scrollFraction <= 0.5) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }


    }
}
