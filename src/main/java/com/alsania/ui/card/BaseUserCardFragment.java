/*
 * Provides the shared behaviour of user-card screens, which subclasses extend. onCreate reads the
 * user id, tab index and tab-mode flag from the arguments and restores pageInfo from saved state
 * if it is present. It also loads the login info and screen width, and broadcasts a stop-play
 * intent for other users. A subclass inflates its layout and calls initViews. initViews binds the
 * header and title-bar views, routes their clicks through one listener, sizes the title bar under
 * the status bar and attaches a scroll listener. On each scroll, updateTitleBarAlpha measures
 * window positions to fade the title, nav icons and bar background, then calls the subclass hook.
 * Messages posted to the shared handler reach subclasses through onMessageReceived until onDestroy
 * clears the handler.
 */
package com.alsania.ui.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.army.BaseFragment;
import com.alsania.army.SettingFragment;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.GetRoomClothParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.RoomHistoryActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ScrollListenerView;

import java.util.HashMap;
import java.util.Locale;

public abstract class BaseUserCardFragment extends BaseFragment {

    public int userId;

    public BaseActivity activity;
    public Context context;

    public UserPageInfo pageInfo;
    public RelativeLayout titleBar;
    public ImageView navLeft;
    public ImageView navLeftRed;
    public ImageView navRight;
    public ImageView navRightRed;
    public View statusBar;
    public View historyView;

    public TextView titleText;
    /**
     * Zero selects white or dark grey title text in updateTitleBarAlpha, and any other value
     * selects orange. Nothing in this class assigns it.
     */
    public int colorTheme;

    public ScrollListenerView scrollView;

    public RelativeLayout head_view;
    public ImageView avatorIcon;
    public ImageView clothImage;
    public TextView nicknameText;
    public ImageView iv_card_header_vip;
    public ImageView sexIcon;
    public TextView idText;
    public TextView copyUidText;
    public LinearLayout followLayout;
    public TextView followCountText;
    public LinearLayout fansLayout;
    public TextView fansCountText;
    public LinearLayout supportLayout;
    public ImageView supportIcon;

    public TextView shuoshuoText;

    public LinearLayout stateLayout;
    public LinearLayout interactiveLayout;
    public ImageView stateIcon;
    public TextView stateText;
    public TextView interactiveText;

    public int tabIndex;
    public boolean isTabMode;
    public LoginResultInfo loginInfo;
    public int screenWidth;

    /**
     * Width in dp kept free beside the nickname. At a 1080 px screen and density 3, the nickname's
     * max width is 1080 - 750 = 330 px.
     */
    private float maxTitleOffset = 250f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("id");
            tabIndex = bundle.getInt("tab");
            // When the "isTab" key is absent the card behaves as a standalone page: back icons
            // show, and history and support stay hidden.
            isTabMode = bundle.getBoolean("isTab", false);
        }
        if (savedInstanceState != null) {
            // pageInfo is restored only when the saved state holds it; otherwise it stays null
            // until a subclass sets it, and copy-id taps are ignored.
            if (savedInstanceState.containsKey("pageInfo")) {
                pageInfo = (UserPageInfo) savedInstanceState.getSerializable("pageInfo");
            }
        }
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();

        loginInfo = PrefsStore.loadLoginInfo(context);
        screenWidth = Utils.getScreenWidth();
        //停止其他播放
        if (PrefsStore.getPlayUid(context) != userId) {
            // The broadcast is sent only when the stored playing uid differs from this card's
            // user, so playback for the same user continues.
            context.sendBroadcast(new Intent("com.alsania.stop_play"));
        }
    }

    /**
     * Must run after the subclass's layout exists, because findViewById is used, and after
     * onCreate, because screenWidth and the listeners' fields come from there.
     */
    public void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        navLeft = (ImageView) findViewById(R.id.iv_nav_left);
        navLeftRed = (ImageView) findViewById(R.id.iv_nav_left_red);
        titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        navRight = (ImageView) findViewById(R.id.iv_nav_right);
        navRightRed = (ImageView) findViewById(R.id.iv_nav_right_red);

        statusBar = findViewById(R.id.status_bar);
        historyView = findViewById(R.id.view_history);

        scrollView = (ScrollListenerView) findViewById(R.id.nsv_user_card);

        head_view = (RelativeLayout) findViewById(R.id.rl_usercard_head_view);
        avatorIcon = (ImageView) findViewById(R.id.iv_avator_icon);
        nicknameText = (TextView) findViewById(R.id.tv_user_nickname);
        iv_card_header_vip = (ImageView) findViewById(R.id.iv_card_header_vip);
        sexIcon = (ImageView) findViewById(R.id.iv_user_sex);
        idText = (TextView) findViewById(R.id.tv_user_id);
        copyUidText = (TextView) findViewById(R.id.tv_copy_uid);
        followLayout = (LinearLayout) findViewById(R.id.ll_card_header_follow);
        followCountText = (TextView) findViewById(R.id.tv_card_header_follow_number);
        fansLayout = (LinearLayout) findViewById(R.id.ll_card_header_fans);
        fansCountText = (TextView) findViewById(R.id.tv_card_header_fans_number);
        supportLayout = (LinearLayout) findViewById(R.id.ll_card_header_support);
        supportIcon = (ImageView) findViewById(R.id.tv_card_header_support_number);

        shuoshuoText = (TextView) findViewById(R.id.tv_user_card_shuoshuo);
        clothImage = (ImageView) findViewById(R.id.iv_user_cloth);

        stateLayout = (LinearLayout) findViewById(R.id.rl_user_card_state);
        interactiveLayout = (LinearLayout) findViewById(R.id.rl_user_card_interactive);
        stateIcon = (ImageView) findViewById(R.id.iv_user_card_state);
        stateText = (TextView) findViewById(R.id.tv_user_card_state);
        interactiveText = (TextView) findViewById(R.id.tv_user_card_interactive);

        // Registering the shared listener makes the title bar clickable, so taps on it do not
        // reach the views beneath; the switch has no case for its id.
        titleBar.setOnClickListener(clickListener);
        navLeft.setOnClickListener(clickListener);
        navLeftRed.setOnClickListener(clickListener);
        copyUidText.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        fansLayout.setOnClickListener(clickListener);
        supportLayout.setOnClickListener(clickListener);
        interactiveLayout.setOnClickListener(clickListener);

        scrollView.setScrollViewListener(new ScrollListener());
        // In tab mode the left button shows settings icons and the history and support views
        // appear; otherwise it shows back icons and both views are hidden.
        if (isTabMode) {
            historyView.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.VISIBLE);
            navLeft.setBackgroundResource(R.drawable.user_card_navi_setting_white);
            navLeftRed.setBackgroundResource(R.drawable.user_card_navi_setting_red);
        } else {
            historyView.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);
            navLeft.setBackgroundResource(R.drawable.naviback_imageitem_image_white);
            navLeftRed.setBackgroundResource(R.drawable.naviback_imageitem_image_red);
        }

        int titleWidth = screenWidth - DensityUtil.dpToPx(maxTitleOffset);
        nicknameText.setMaxWidth(titleWidth);

        float statusBarHeight = StatusBarUtils.getStatusBarHeight();
        // The bar height is the titlebar_high dimension plus the status bar height, so the bar
        // extends under the status bar. The header's top margin is set to the same value so it
        // starts right below the bar; e.g. 144 px + 72 px gives 216 px for both.
        int titleBarHeight = (int) (getResources().getDimension(R.dimen.titlebar_high) + statusBarHeight);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        titleParams.height = titleBarHeight;
        titleBar.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) head_view.getLayoutParams();
        headParams.topMargin = titleBarHeight;
        head_view.setLayoutParams(headParams);

        titleText.setSelected(true);
    }

    /**
     * Every scroll first recomputes the title-bar appearance, then passes the vertical offset to
     * the subclass hook.
     */
    public class ScrollListener implements ScrollListenerView.ScrollChangeListener {

        @Override
        public void onScrolled(ScrollListenerView scrollView, int x, int y, int oldx, int oldy) {
            updateTitleBarAlpha(true);
            onScrollChanged(scrollView, y);
        }

    }

    /**
     * Empty by default; subclasses override it to react to the scroll offset y.
     */
    public void onScrollChanged(ScrollListenerView scrollView, int y) {

    }

    public void loadRoomCloth() {
        // Skips the request when the fragment is detached or its activity is closing, because the
        // activity is passed to the request.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        RequestParams params = new RequestParams();
        // The user id is substituted into currentClothesPath with Locale.CHINA formatting.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.currentClothesPath, userId), 1);
        GetRoomClothParser parser = new GetRoomClothParser();
        new BaseHttpRequest(url, params, parser, getActivity()).sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                // A null result or a non-zero status code returns without touching the cloth
                // image.
                if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
                    return;
                }
                String clothUrl = (String) map.get("CLOTHES");
                if (!TextUtils.isEmpty(clothUrl)) {
                    clothImage.setImageDrawable(null);
                } else {
                    clothImage.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the fragment. The null
     * check stops dispatch once onDestroy has cleared the field.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            int msgId = msg.what;
            // Subclasses receive args[0] as the boxed what, args[1] as obj and args[2] as the
            // boxed arg1, and must index them in that order.
            onMessageReceived(msgId, msg.obj, msg.arg1);
        }
    };

    public abstract void onMessageReceived(Object... args);


    /**
     * 更新标题栏透明度
     * 1.状态栏
     * 2.返回按钮
     * 3.标题
     */
    public void updateTitleBarAlpha(boolean hasHead) {
        // All four values are window y coordinates read into one reused array. The
        // nickname-to-title gap drives the title colour, and the header-to-title-bar gap drives
        // the icons and bar background.
        int nickname = 0;
        int y0 = 0;
        int head = 0;
        int title = 0;
        int[] location;
        location = new int[2];
        nicknameText.getLocationInWindow(location);
        nickname = location[1];
        head_view.getLocationInWindow(location);
        head = location[1];
        titleBar.getLocationInWindow(location);
        y0 = location[1];
        titleText.getLocationInWindow(location);
        title = location[1];

        // A positive header y means the header is still below the window top, so the status bar
        // stays immersive; once it scrolls to or past the top, the status bar is switched to
        // solid.
        if (head > 0) {
            StatusBarUtils.setImmersiveStatusBar(activity, statusBar, R.color.transparent, false);
        } else {
            StatusBarUtils.setSolidStatusBar(activity, statusBar, R.color.transparent, false);
        }
        // With hasHead false only the status bar is updated. The scroll listener always passes
        // true.
        if (!hasHead) {
            return;
        }
        // Title colour depends on the gap between nickname and title: at 55 dp or more it is fully
        // opaque; between 10 and 55 dp the alpha is (1 - (gap - 10dp) / 45dp) * 255; at 10 dp or
        // less it is fully opaque again. At density 3, a gap of 90 px gives (90 - 30) / 135 =
        // 0.44, so alpha is 141. With a non-zero colorTheme the colour stays orange and only the
        // alpha varies.
        int titleTextAlpha = nickname - title;
        if (titleTextAlpha >= DensityUtil.dpToPx(context, 55)) {
            if (colorTheme != 0) {
                titleText.setTextColor(Color.argb(255, 255, 187, 68));
            } else {
                titleText.setTextColor(Color.argb(255, 255, 255, 255));
            }
        } else if (titleTextAlpha < DensityUtil.dpToPx(context, 55) && titleTextAlpha > DensityUtil.dpToPx(context, 10)) {
            float alpha = (float) (titleTextAlpha - DensityUtil.dpToPx(context, 10)) / DensityUtil.dpToPx(activity, 45f);
            int temp = (int) ((1 - alpha) * 255);
            if (colorTheme != 0) {
                titleText.setTextColor(Color.argb(temp, 255, 187, 68));
            } else {
                titleText.setTextColor(Color.argb(temp, 64, 64, 64));
            }

        } else if (titleTextAlpha <= DensityUtil.dpToPx(context, 10)) {
            if (colorTheme != 0) {
                titleText.setTextColor(Color.argb(255, 255, 187, 68));
            } else {
                titleText.setTextColor(Color.argb(255, 64, 64, 64));
            }
        }

        // At density 3, a header 60 px below the bar top gives alpha 0.5: white icons at 127, red
        // icons and bar background at 127. Above 40 dp only the white icons show; at 0 or less
        // only the red icons and an opaque bar show. A gap of exactly 40 dp matches none of the
        // three branches, leaving the alphas as they were.
        int temp = head - y0;
        if (temp > DensityUtil.dpToPx(context, 40)) {
            setViewAlpha(navLeft, 255);
            setViewAlpha(navRight, 255);
            setViewAlpha(navLeftRed, 0);
            setViewAlpha(navRightRed, 0);
            setViewAlpha(titleBar, 0);
        } else if (temp < DensityUtil.dpToPx(context, 40) && temp > 0) {
            float alpha = (float) temp / DensityUtil.dpToPx(activity, 40f);
            setViewAlpha(navLeft, (int) (255 * alpha));
            setViewAlpha(navRight, (int) (255 * alpha));
            setViewAlpha(navLeftRed, (int) (255 * (1 - alpha)));
            setViewAlpha(navRightRed, (int) (255 * (1 - alpha)));
            setViewAlpha(titleBar, (int) (255 * (1 - alpha)));
        } else if (temp <= 0) {
            setViewAlpha(navLeft, 0);
            setViewAlpha(navRight, 0);
            setViewAlpha(navLeftRed, 255);
            setViewAlpha(navRightRed, 255);
            setViewAlpha(titleBar, 255);
        }
    }

    /**
     * mutate() gives this view its own drawable state, so changing the alpha does not change other
     * views that share the same background drawable. The view must have a background.
     */
    public void setViewAlpha(View view, int progress) {
        view.getBackground().mutate().setAlpha(progress);
    }


    /*
     *点击事件处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_nav_left:
                case R.id.iv_nav_left_red:
                    //打开设置或关闭页面
                    if (userId == loginInfo.getUserId() && isTabMode) {
                        Intent intent = new Intent();
                        intent.setClass(context, FragmentContainerActivity.class);
                        intent.putExtra("className", SettingFragment.class.getName());
                        // Started from the activity, so the result for request code 555 goes to
                        // the activity's onActivityResult, not to this fragment.
                        activity.startActivityForResult(intent, 555);
                    } else {
                        activity.finish();
                    }
                    break;
                case R.id.tv_copy_uid:
                    //复制id
                    if (pageInfo == null) {
                        return;
                    }
                    ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The show id is converted to text by string concatenation before it is copied
                    // to the clipboard.
                    clip.setPrimaryClip(ClipData.newPlainText("text", "" + pageInfo.getReferee_showid()));
                    Utils.showShortToast("秀色ID已复制到剪切板中");
                    break;
                case R.id.ll_card_header_follow:
                    //关注列表
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Following")
                            .withPage("UserHome")
                            .withAction("Follow")
                            .withType(EventType.Click)
                            .withParam("uid", userId)
                            .build());
                    Intent followIntent = new Intent(getActivity().getBaseContext(), FriendActivity.class);
                    followIntent.putExtra("fuid", userId);
                    followIntent.putExtra("tab", 1);
                    // Tab 1 opens the follow list and tab 2 the fans list. isMe tells
                    // FriendActivity whether the list belongs to the logged-in user.
                    followIntent.putExtra("isMe", userId == loginInfo.getUserId() ? true : false);
                    // Started through the fragment, so the result for request code 666 is
                    // delivered to this fragment's onActivityResult.
                    startActivityForResult(followIntent, 666);
                    break;
                case R.id.ll_card_header_fans:
                    //粉丝列表
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Me")
                            .withPage("Fans")
                            .withAction("FansList")
                            .withType(EventType.View)
                            .build());
                    Intent fansIntent = new Intent(getActivity().getBaseContext(), FriendActivity.class);
                    fansIntent.putExtra("fuid", userId);
                    fansIntent.putExtra("tab", 2);
                    fansIntent.putExtra("isMe", userId == loginInfo.getUserId() ? true : false);
                    startActivityForResult(fansIntent, 666);
                    break;
                case R.id.ll_card_header_support:
                    //支持列表
                    Intent intentSupport = new Intent();
                    intentSupport.setClass(getActivity().getBaseContext(), RoomHistoryActivity.class);
                    startActivity(intentSupport);
                    break;
                case R.id.rl_user_card_interactive:
                    Intent intentReward = new Intent(getActivity().getBaseContext(), HtmlDisplayActivity.class);
                    intentReward.putExtra("url", ResourceConfig.getAnchorScoreWithdrawUrl());
                    startActivity(intentReward);
                    break;
            }
        }
    };

    /**
     * Values up to 9999, and negative values, are printed as they are. Below 100000, the value in
     * units of 万 is rounded to one decimal: 12345 gives "1.2万", 20000 gives "2.0万" and 99999 gives
     * "10.0万". Up to 99999998, integer division is used, e.g. 250000 gives "25万". A count of
     * 99999999 or more gives "1亿".
     */
    public String formatCount(int count) {
        String result = "";
        if (count <= 9999) {
            result = count + "";
        } else if (count < 100000) {
            result = Math.round(((float) count / 10000) * 10) / 10f + "万";
        } else {
            if (count < 99999999) {
                result = count / 10000 + "万";
            } else {
                result = "1亿";
            }
        }
        return result;
    }

    /**
     * 沉浸状态栏
     */
    public void adjustStatusBar() {
        // Returns when the fragment is not attached, because the status bar call needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        StatusBarUtils.setImmersiveStatusBar(getActivity(), statusBar, R.color.transparent, true);
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // Dropping all queued callbacks and messages keeps posted work from running against a
            // destroyed fragment, and nulling the field makes handleMessage return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
