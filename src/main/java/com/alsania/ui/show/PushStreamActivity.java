package com.alsania.ui.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.k.ScreenUtils;
import com.domain.MediaEvent;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.eventbus.RoomVapEvent;
import com.alsania.domain.room.RoomGameType;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.show.adapter.FragmentTabAdapter;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.CodeEvent;
import com.alsania.show.event.DataEvent;
import com.alsania.show.event.KeyEvent2;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.show.fragment.AudioPushFragment;
import com.alsania.show.fragment.LivePushFragment;
import com.alsania.show.fragment.PushStreamFragment;
import com.alsania.show.fragment.RoomInputFragment;
import com.alsania.show.fragment.RoomLeftFragment;
import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.GameDownloadPopup;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.JieJinView;
import com.alsania.view.PopupDialog;
import com.alsania.view.UpdateNotifier;
import com.alsania.view.X5WebView;
import com.alsania.view.room.StartLiveView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PushStreamActivity extends AudioShowActivity {

    /**
     * App-area display size in pixels, read in init() before displayMetrics is overwritten with
     * the real (full display) metrics.
     */
    public int screenWidth;
    public int screenHeight;

    private CustomViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;

    public PushStreamFragment gameFragment;
    private LivePushFragment livePushFragment;
    public AudioPushFragment audioPushFragment;
    private RoomInputFragment inputFragment;
    private RoomLeftFragment roomLeftFragment;

    StartLiveView beautyPanel;
    private FrameLayout room_cocos_layout;
    private FrameLayout room_push_container;

    /**
     * Taken from the "pAvatar" intent extra in init(); null when the extra is absent.
     */
    public String pusherAvatar; //主播头像
    /**
     * Room-location notices in showPendingNotice are only shown while this is true.
     */
    public boolean isRoomShown = false;//当前用户是否是在房间内

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_room_main_bg));
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.layout_activity_live_streaming);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        EventBus.getDefault().register(this);
        // The anchor of this room is the logged-in user, so the anchor uid comes from the stored
        // login info rather than from the intent.
        mCurrentAnchor = new AnchorBean();
        mCurrentAnchor.setAnchor_uid(PrefsStore.getLoginInfo().getUserId());
        // init() runs after the content view is set and the anchor exists, because it looks up
        // views and its final super.init() call may read mCurrentAnchor.
        init();
        isRoomShown = false;
        // Created after init(), so the download-progress event handlers and checkDownloadGame see
        // it from the end of onCreate on; both event handlers still null-check it.
        downloadManager = new GameDownloadPopup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks queued notices whenever the activity comes back to the front, since a notice
        // is skipped while another screen or dialog is on top.
        showPendingNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops main-thread events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        isRoomShown = false;
        // The web view is destroyed and nulled, so a later dismissLayoutWebView call does nothing
        // because of its null check.
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void init() {
        pusherAvatar = getIntent().getStringExtra("pAvatar");
        initCocos(R.id.room_cocos_layout);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics gives the app area, which may exclude system bars; these values are kept in
        // screenWidth and screenHeight.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        mPushOrPull = true;

        inputFragment = new RoomInputFragment();
        // Both branches put the same input fragment into the input container and a fragment tagged
        // "push" into the push container; only the push fragment class differs. livePushFragment
        // stays null in audio rooms, so every method below that uses it null-checks it and does
        // nothing there.
        if (!mRoomInfo.isAudioRoom()) {//不是语音房
            livePushFragment = LivePushFragment.newInstance(mRoomInfo.getParamQuality());
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.show_input_container, inputFragment, "input");
            beginTransaction.replace(R.id.room_push_container, livePushFragment, "push");
            // commitAllowingStateLoss lets the transaction commit even if state was already saved,
            // at the cost of it not being restored with that state.
            beginTransaction.commitAllowingStateLoss();
        } else {//是语音房
            audioPushFragment = AudioPushFragment.newInstance(mRoomInfo.getParamQuality());
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.show_input_container, inputFragment, "input");
            beginTransaction.replace(R.id.room_push_container, audioPushFragment, "push");
            beginTransaction.commitAllowingStateLoss();
        }

        gameFragment = new PushStreamFragment();
        roomLeftFragment = new RoomLeftFragment();
        viewPager = findViewById(R.id.horizontal_view_pager);
        // Page 0 is the left fragment and page 1 is the room/game fragment; the adapter uses the
        // fragment manager assigned in either branch above.
        pagerAdapter = new FragmentTabAdapter(fragmentManager, roomLeftFragment, gameFragment);
        viewPager.setAdapter(pagerAdapter);
        // Opens on page 1, the normal room page, with the screen not cleared.
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 counts as the cleared screen, the same mapping showPage uses.
                isClearScreen = position == 0;
                removeCocosAnimation(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every pager touch is also passed to the video push fragment so it can handle
                // focus; returning false leaves the touch for the pager so swiping still works.
                if (null != livePushFragment) {
                    livePushFragment.handleFocusTouch(event);
                }
                return false;
            }
        });

        // getRealMetrics (API 17+) reports the full physical display including system bars; older
        // devices fall back to the app-area metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }

        // Example: a real height of 2400 px with an 80 px status bar gives the push container a
        // height of 2320 px. The layout params are changed in place during onCreate, before the
        // first layout pass applies them.
        int view_height = displayMetrics.heightPixels;
        room_push_container = findViewById(R.id.room_push_container);
        //得到画面区域
        int available_high = view_height - Utils.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = room_push_container.getLayoutParams();
        layoutParams.height = available_high;

        room_cocos_layout = findViewById(R.id.room_cocos_layout);
        layoutWebViewContainer = findViewById(R.id.rl_webview_container);
        webView = (X5WebView) findViewById(R.id.web_view);
        // A tap on the container area around the web view closes the panel.
        layoutWebViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLayoutWebView();
            }
        });
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        // Panel height is the screen height minus title bar, bottom bar, status bar and 21 dp,
        // minus the navigation bar when it is visible. Example: 1920 − 150 − 120 − 60 − 63 (21 dp
        // at 3x) = 1527 px, or 1383 px with a 144 px nav bar. setLayoutWebView uses the same
        // formula for links that are not full-screen.
        if (BarUtils.isNavBarVisible(this)) {
            webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getBottomBarHeight() - Utils.getStatusBarHeight() - DensityUtil.dpToPx(21) - BarUtils.getNavBarHeight();
        } else {
            webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getBottomBarHeight() - Utils.getStatusBarHeight() - DensityUtil.dpToPx(21);
        }
        // The base init runs only after the fragments, pager and web view exist; the beauty panel
        // is added last so it sits on top of the whole layout.
        super.init();
        initBeautyPanel();
    }

    /**
     * 使用x5webkit
     *
     * @param url
     */
    @Override
    public void setLayoutWebView(String url) {
        // The room id is added to the URL; when the result is empty the height is left unchanged,
        // but the empty string is still loaded below.
        String url_str = Utils.buildRoomUrlWithRoomId(url, roomid);
        if (!TextUtils.isEmpty(url_str)) {
            // Any URL containing "fullScreen=1" gets the real screen height minus 47 dp and the
            // bottom bar; other URLs get the regular panel height.
            if (url_str.contains("fullScreen=1")) {//全屏链接
                webView.getLayoutParams().height = Utils.getRealScreenHeight() - DensityUtil.dpToPx(47) - Utils.getBottomBarHeight();
            } else {
                if (BarUtils.isNavBarVisible(this)) {
                    webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getBottomBarHeight() - Utils.getStatusBarHeight() - DensityUtil.dpToPx(21) - BarUtils.getNavBarHeight();
                } else {
                    webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getBottomBarHeight() - Utils.getStatusBarHeight() - DensityUtil.dpToPx(21);
                }
            }
        }
        // The slide-in animation and visibility change happen only when the panel is hidden, so
        // loading another URL into an open panel just replaces the page.
        if (!webView.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_enter);
            webView.setAnimation(animation);
            webView.startAnimation(animation);
            webView.setVisibility(View.VISIBLE);
            layoutWebViewContainer.setVisibility(View.VISIBLE);
            // Set only when the panel is opened, so the history left by the previous session
            // (including the about:blank page loaded on dismiss) is dropped once the new page
            // finishes.
            clearWebHistory = true;
        }
        webView.loadUrl(url_str);
        // Both clients are set again on each call; the web view client is a new instance every
        // time.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Goes back in the web history when possible, otherwise closes the panel.
                    if (url.contains("showself://goBackPage")) {
                        if (view != null && view.canGoBack()) {
                            view.goBack();
                        } else {
                            dismissLayoutWebView();
                        }
                    } else if (url.contains("showself://user/")) {//个人详情页
                        // Only user ids above zero post the profile dialog event; other values are
                        // ignored.
                        int userId = Utils.parseUserId(url);
                        if (userId > 0) {
                            EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(userId)));
                        }
                    } else if (url.contains("showself://closePoster") ||
                            url.contains("showself://closedialog")) {
                        dismissLayoutWebView();
                    } else if (url.startsWith("showself")) {
                        Intent intent = null;
                        try {
                            // Any other showself link is turned into an Intent and started; parse
                            // failures are printed.
                            intent = CustomUrlUtil.parseShareUrl(url, PushStreamActivity.this, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CustomUrlUtil.startActivity(PushStreamActivity.this, intent);
                    } else {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // History is cleared at most once per opening, and only when a real page finishes,
                // not the blank page from the last dismiss. That way goBackPage cannot go back to
                // the previous session's page.
                if (clearWebHistory && !"about:blank".equals(url)) {
                    clearWebHistory = false;
                    view.clearHistory();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load, so pages with certificate problems are not
                // shown.
                sslErrorHandler.cancel();
            }
        });
    }

    @Override
    public void dismissLayoutWebView() {
        // Does nothing when the panel is not visible. Loading about:blank unloads the current
        // page, and clearing layoutWebViewShown makes the back key in onKeyDown stop routing to
        // this panel.
        if (webView != null && webView.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_exit);
            webView.setAnimation(animation);
            webView.startAnimation(animation);
            webView.setVisibility(View.GONE);
            layoutWebViewContainer.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            layoutWebViewShown = false;
        }
    }


    @Override
    public void preStartGame() {
        // Closes the gift dialog before a game starts.
        if (gameFragment != null)
            gameFragment.dismissGiftDialog();
    }

    @Override
    public void onCocosToAppMinimize(int gameType, String gameName) {
        // Remembers the minimized game's code and tells the room page to show its background;
        // gameFragment is set in init().
        this.mMinimizedGameCode = gameType;
        this.gameFragment.showRoomBackground(true, gameName);
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject jsonObject) {
        // A "svga" entry is checked first, so when both keys are present only the KeyEvent2
        // animation is posted; when neither is present nothing is posted.
        if (!TextUtils.isEmpty(jsonObject.optString("svga"))) {
            EventBus.getDefault().post(new KeyEvent2(0, jsonObject));
        } else if (!TextUtils.isEmpty(jsonObject.optString("vap"))) {
            EventBus.getDefault().post(new RoomVapEvent(0, jsonObject));
        }
    }

    /**
     * true switches to page 0 (screen cleared); false switches back to page 1.
     */
    public void showPage(boolean canRight) {
        if (canRight) {
            isClearScreen = true;
            viewPager.setCurrentItem(0);
        } else {
            isClearScreen = false;
            viewPager.setCurrentItem(1);
        }
    }

    protected void initBeautyPanel() {
        PopupDialog popupDialog = new PopupDialog();
        popupDialog.setCancelable(false);
        // The start-live panel fills the whole window and, added with addContentView, is layered
        // above the activity's own layout.
        beautyPanel = new StartLiveView(this);
        RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(beautyPanel.createView(), startLayoutParams);
    }


    @Override
    public boolean onKeyDown(int key, KeyEvent ev) {
        // Only the first back press (repeat count 0) is handled here, and it is always consumed.
        // Priority order: a normal game layer is removed first, then an open web panel is closed,
        // and only then does the room close.
        if ((key == android.view.KeyEvent.KEYCODE_BACK) && (ev.getRepeatCount() == 0)) {
            if (roomGameType == RoomGameType.NORMAL_GAME) {
                removeCocosGmLayer();
                roomGameType = RoomGameType.NONE;
            } else if (layoutWebViewShown) {
                dismissLayoutWebView();
            } else {
                leaveRoom();
            }
            return true;
        }
        return super.onKeyDown(key, ev);
    }

    @Override
    public void leaveRoom() {
        leaveRoom(false);
    }

    @Override
    public void leaveRoom(boolean isRequestStop) {
        // The flag is inverted: leaveRoom() passes false, so the room fragment gets
        // stopStreaming(true).
        gameFragment.stopStreaming(!isRequestStop);
    }

    @Override
    public void switchTalkType() {
        if (gameFragment != null)
            gameFragment.switchChatTab(0);
    }

    @Override
    public void closeRoom() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodeEvent event) {
        // args[0] is the game code as a String and args[1] the progress as an Integer; other types
        // throw ClassCastException. Both the download popup and the matching box item get the same
        // progress.
        if (downloadManager != null)
            downloadManager.updateProgress((String) event.args[0], (Integer) event.args[1], false);
        BoxItemBean box = findBoxItem((String) event.args[0]);
        if (box != null)
            box.progress = (Integer) event.args[1];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DataEvent event) {
        // args[0] is the game code tag, args[2] the success flag and args[3] a room id; the popup
        // is always moved to 100.
        String tag = (String) event.args[0];
        boolean isSuccess = (boolean) event.args[2];
        if (downloadManager != null)
            downloadManager.updateProgress(tag, 100, isSuccess);
        BoxItemBean box = findBoxItem(tag);
        if (box != null) {
            if ((boolean) event.args[2]) {
                // A finished download starts the chest game only when no game is running and the
                // event's room matches this room. Example: tag "12", success, args[3] = 5 while
                // roomid is 5 starts chest game 12; a tag that is not numeric is caught and no
                // game starts.
                if (roomGameType == RoomGameType.NONE && roomid == (int) event.args[3]) {
                    try {
                        startChestBoxGame(Integer.parseInt(tag));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Success leaves the box at state 2 with progress 100; failure resets it to state 0
            // and progress 0, whether or not a game was started.
            box.downloadState = isSuccess ? 2 : 0;
            box.progress = isSuccess ? 100 : 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMediaEvent(MediaEvent event) {
        switch (event.getType()) {
            case BEAUTY_DIALOG_DISMISS:
                if (beautyPanel != null) {
                    beautyPanel.setBeautyVisible(false);
                }
                break;
        }
    }

    private BoxItemBean findBoxItem(String gameCode) {
        // Linear search that compares the int game code in string form, so gameCode 7 matches "7"
        // but not "07"; the first match wins. Returns null when boxList is null or nothing
        // matches.
        BoxItemBean box = null;
        if (boxList != null) {
            for (int i = 0; i < boxList.size(); i++) {
                BoxItemBean temp = boxList.get(i);
                if (("" + temp.gameCode).equals(gameCode)) {
                    box = temp;
                    break;
                }
            }
        }
        return box;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent event) {
        LogUtil.error("HomeActivity", "handleNews---showRoom");
        if (event == null) return;
        // Called on every news event, so new notices are tried right away instead of waiting for
        // the next onResume.
        showPendingNotice();
    }

    /**
     * Takes the first non-null notice whose location is "room" or "all"; later matches wait for a
     * later call. Nothing is shown while the update notifier or another H5 notice dialog is up. A
     * notice is removed from the shared list only when it is shown, so a skipped notice stays
     * queued for the next onResume or news event.
     */
    private synchronized void showPendingNotice() {
        if (UpdateNotifier.getInstance().isShowing()) {
            return;
        }
        NewsNoticeInfo curNoticeInfo = null;
        List<NewsNoticeInfo> newsNoticeList = H5NoticeManager.getNotification();
        if (newsNoticeList != null) {
            LogUtil.error("H5NoticeManager---AudioShow", newsNoticeList.size() + "");
            for (NewsNoticeInfo noticeInfo : newsNoticeList) {
                if (noticeInfo == null) {
                    continue;
                }
                String location = noticeInfo.getLocation();
                if (TextUtils.isEmpty(location)) {
                    continue;
                }
                if (location.equals("room") || location.equals("all")) {
                    curNoticeInfo = noticeInfo;
                    LogUtil.error("H5NoticeManager-AudioShow", curNoticeInfo.toString());
                    break;
                }
            }
            // If an H5 notice dialog is already showing, the method returns and the chosen notice
            // stays in the list.
            boolean isShowing = H5NotificationDialog.getInstance().dialogIsShowing();
            if (curNoticeInfo != null) {
                String location = curNoticeInfo.getLocation();
                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("all")) {
                        if (isShowing) {
                            return;
                        }
                        // "all" notices need only this activity to be on top; "room" notices below
                        // also need isRoomShown.
                        if (Utils.isTopActivity("com.alsania.ui.show.PushStreamActivity")) {
                            H5NoticeManager.removeNotice(newsNoticeList, curNoticeInfo);
                            H5NoticeManager.showH5Notice(this, curNoticeInfo);
                            H5NoticeManager.showTracker();
                        }
                    } else if (location.equals("room")) {
                        if (isShowing) {
                            return;
                        }
                        if (Utils.isTopActivity("com.alsania.ui.show.PushStreamActivity") && isRoomShown) {
                            H5NoticeManager.removeNotice(newsNoticeList, curNoticeInfo);
                            H5NoticeManager.showH5Notice(this, curNoticeInfo);
                            H5NoticeManager.showTracker();
                        }
                    }
                } else {
                    H5NoticeManager.removeNotice(newsNoticeList, curNoticeInfo);
                }
            }
        }
    }

    public boolean isGameReady() {
        // The room fragment must exist, which init() guarantees.
        return gameFragment.isChatShowing();
    }

    public void resetInput() {
        // The keyboard is hidden before the chat is hidden, so no input layout is left open after
        // the chat closes.
        if (inputFragment.isKeyboardShown()) {
            inputFragment.hideInputLayout2();
        }
        gameFragment.hideChat();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(gameFragment != null){
            // Results go to the room fragment, which opened the activities that return them.
            gameFragment.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refreshPetWebView(String param) {
        try {
            String h5url = ResourceConfig.getPersonalPetEggsH5();
            // Acts only when the panel is visible and showing the pet-egg page; a null current URL
            // throws and is caught. The param is inserted into the JavaScript call as is. Example:
            // "3" gives javascript:funcPetEggRefresh(3), and an empty param calls it with no
            // arguments.
            if (webView.isShown() && webView.getUrl().contains(h5url)) {
                if (TextUtils.isEmpty(param)) {
                    webView.loadUrl("javascript:funcPetEggRefresh()");
                } else {
                    webView.loadUrl("javascript:funcPetEggRefresh(" + param + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The panel's web view and container are looked up in init() and used by the methods above.
     */
    private X5WebView webView;
    private RelativeLayout layoutWebViewContainer;
    /**
     * Set when the panel opens and cleared by onPageFinished after one history clear.
     */
    private boolean clearWebHistory;

    /**
     * Holds the view and callback of a full-screen custom view that temporarily replaces the web
     * view in its parent.
     */
    private View customView = null;
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a custom view callback is already pending, the old one is told it is hidden and
            // the new view is not shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // The web view is taken out of its parent and the custom view is added in its place as
            // the parent's last child.
            ViewGroup view_parent = (ViewGroup) webView.getParent();
            view_parent.removeView(webView);
            view_parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Reverses the swap: the custom view is removed and the web view is added back as the
            // parent's last child.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup view_parent = (ViewGroup) customView.getParent();
                view_parent.removeView(customView);
                view_parent.addView(webView);
                customView = null;
            }
        }
    };

    public void postGameLayout() {
        // Skipped while the anchor game is already laid out or playing. Posting to the push
        // container runs setGameLayout after layout, so the measured sizes it reads are valid.
        if (isAnchorGamePlayIng)
            return;

        room_push_container.post(PushStreamActivity.this::setGameLayout);
    }

    private void setGameLayout() {
        int containerHeight = room_cocos_layout.getMeasuredHeight();
        int containerWidth = room_cocos_layout.getMeasuredWidth();
        // Height left under the scaled height and a width × 8/9 block, mapped onto a 1136-high
        // scale. Example: container 2000 px high, scaled height 200, screen width 1080 → 2000 −
        // 200 − 960 = 840, so gameY = 840 / 2000 × 1136 = 477.12.
        float availableHeight = (containerHeight - ScreenUtils.getScaledHeight() - ScreenUtils.getScreenWidth() * 8 / 9) * 1f;
        float containerHeightF = containerHeight;
        float gameY = availableHeight / containerHeightF * 1136f;
        try {
            JSONObject pkLayout = new JSONObject();
            pkLayout.put("x", 0.0);
            pkLayout.put("y", gameY);
            pkLayout.put("w", 640.0);
            // The game block is width × 8/9 on the same scale. Example: container width 1080 → 960
            // / 2000 × 1136 = 545.28, with the width fixed at 640.
            pkLayout.put("h", containerWidth / 9f * 8f / containerHeightF * 1136f);
            setGmPKLayout(pkLayout.toString());
            // Set only after the layout is sent, so a JSON failure lets a later postGameLayout try
            // again; stopPublishGame clears it.
            isAnchorGamePlayIng = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cocosDisplayButton() {
    }

    @Override
    protected void onGetGameByteBuffer(byte[] data, int length, int fmt, int size) {
        // Game frames go to the video push fragment and are dropped in audio rooms.
        if (livePushFragment != null) {
            livePushFragment.feedGameBuffer(data, length, fmt, size);
        }
    }

    @Override
    protected String sendFaceInfoToGame(String vertices) {
        // Returns null in audio rooms or when the vertices string is not a valid JSON array or
        // detection fails.
        String result = null;
        try {
            if (livePushFragment != null) {
                JSONArray faceArray = new JSONArray(vertices);
                JSONArray jsonObject = livePushFragment.detectFaceDots(faceArray);
                result = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void startPublishGame(String startPublish) {
        if (livePushFragment != null) {
            try {
                // duration defaults to 0 and isChangeGameType to true. isAnchorGamePlayIng is set
                // even when the room game type is left unchanged, which also stops postGameLayout.
                JSONObject object = new JSONObject(startPublish);
                object.optString("channel");
                int duration = object.optInt("duration");
                boolean isChangeGameType = object.optBoolean("isChangeGameType", true);
                if (isChangeGameType)
                    roomGameType = RoomGameType.ANCHOR_GAME;
                isAnchorGamePlayIng = true;
                // The publish timer and RTC start run on the UI thread because this callback may
                // arrive from another thread.
                runOnUiThread(() -> startGameAnimation(duration, object));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startGameAnimation(int duration, JSONObject object) {
        gameOfManager.startPublishTimer(duration);
        livePushFragment.startGameRtc(object);
    }

    @Override
    public void stopPublishGame() {
        // The timer is cancelled and the game type reset on every call; RTC is stopped only if a
        // game was marked as playing and the video push fragment exists.
        gameOfManager.cancelPublishTimer();
        roomGameType = RoomGameType.NONE;
        if (isAnchorGamePlayIng) {
            isAnchorGamePlayIng = false;
            if (null != livePushFragment) {
                runOnUiThread(this::stopPullFragment);
            }
        }
    }

    private void stopPullFragment() {
        livePushFragment.stopGameRtc();
    }

    private GameDownloadPopup downloadManager;

    private FragmentManager fragmentManager;

    @Override
    public boolean checkDownloadGame(int gameCode, String gameName) {
        // downloadManager is created at the end of onCreate, so this must not run before then.
        return downloadManager.showDownloadDialog(gameCode, gameName);
    }

    @Override
    public void getVoiceText(String id) {
        if (livePushFragment != null) {
            // Voice recognition is only available through the video push fragment; audio rooms
            // ignore the request.
            livePushFragment.startVoiceRecognition(id);
        }
    }

    @Override
    public String getSoundLevelData(int height) {
        String result = null;
        if (livePushFragment != null) {
            // Null in audio rooms, where there is no video push fragment.
            result = livePushFragment.getSoundLevel(height);
        }
        return result;
    }

    @Override
    public void cocosPlayArAnim(String config) {
        if (gameFragment != null) {
            try {
                // Invalid config JSON is printed and no animation plays.
                gameFragment.playArAnim(new JSONObject(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cocosRemoveArAnim(String config) {
        if (gameFragment != null) {
            try {
                // Invalid config JSON is printed and nothing is cleared.
                gameFragment.clearPriorityAnim(new JSONObject(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private RelativeLayout chestContainer;
    private JieJinView jiejinView;
    private View chestCloseButton;

    public void initChestView() {
        // Lazy one-time setup: a null chestContainer means the views have not been looked up yet.
        // Touches on the container are swallowed by consumeTouch, and the close button hides the
        // panel.
        if (chestContainer == null) {
            chestContainer = findViewById(R.id.fl_chest_container);
            jiejinView = findViewById(R.id.jiejin_view);
            jiejinView.init(this, this);
            chestCloseButton = findViewById(R.id.chest_close);
            chestContainer.setOnTouchListener((view, event) -> consumeTouch(view, event));
            chestCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideChestView();
                }
            });
        }
    }

    public void showChestView() {
        // Posts an event to dismiss any chest dialog before the panel is shown, and makes sure the
        // views exist first.
        EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_ChEST_DIALOG));
        initChestView();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_enter);
        chestContainer.startAnimation(animation);
        chestContainer.setVisibility(View.VISIBLE);
        // The chest content refreshes for the current room 300 ms after the slide-in starts.
        chestContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                jiejinView.refresh(getRoomId(), PushStreamActivity.this);
            }
        }, 300);
    }

    /**
     * Assumes initChestView already ran. The container is set to GONE only when the exit animation
     * ends, so the slide-out stays visible.
     */
    protected void hideChestView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chestContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        chestContainer.startAnimation(animation);
    }

    // Swallows touches so they don't reach views behind the chest panel
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected void getCocosRoomMsg(String msg) {
    }

    @Override
    protected void onGotoRoomLiveShow(int roomId, int type) {
    }

    /** Whether the room's chat list is open (HomeActivity then holds back its message alerts). */
    public boolean isChatShowing() {
        return gameFragment != null && gameFragment.isChatShowing();
    }

    /**
     * Does nothing if the room fragment does not exist.
     */
    public void showChatList() {
        if (gameFragment != null) {
            gameFragment.showChat();
        }
    }
}
