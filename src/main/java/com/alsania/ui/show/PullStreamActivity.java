/*
 * Runs the viewer's side of a live room: a horizontal pager with a cleared-screen page and a talk
 * page, a room player that switches rooms by vertical scrolling, a bottom-sliding X5 web layer,
 * and a Cocos game bridge inherited from AudioShowActivity. onCreate registers for EventBus and
 * calls init(), which builds the input fragment, the pager and the web layer before Cocos starts,
 * either at once or one second later. Room changes arrive through onNewIntent, which swaps the
 * RoomInfo, resets input and web state, and tells the room player and talk fragment to switch. Box
 * downloads, account changes, notices and animation flags reach the activity as EventBus events on
 * the main thread.
 */
package com.alsania.ui.show;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.media.zego.control.PublishManager;
import com.media.zego.control.PlayManager;
import com.alsania.domain.eventbus.RoomVapEvent;
import com.alsania.domain.eventbus.RoomVapSvgaRemoveEvent;
import com.alsania.domain.room.RoomGameType;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsClickEvent;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceConfig;
import com.alsania.show.adapter.FragmentTabAdapter;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.event.SwitchRoomGuidanceEvent;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.show.event.KeyEvent2;
import com.alsania.show.event.CodeEvent;
import com.alsania.show.event.DataEvent;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.RoomInputFragment;
import com.alsania.show.fragment.RoomLeftFragment;
import com.alsania.show.fragment.RoomPullStreamFragment;
import com.alsania.show.utils.SlideGuidance;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.TaskNotificationManager;
import com.alsania.show.view.OfflineRecommendationView;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ServiceUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.center.SpaceCenterMsgManager;
import com.alsania.view.CustomViewPager;
import com.alsania.view.X5WebView;
import com.alsania.view.UpdateNotifier;
import com.alsania.view.PopupDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PullStreamActivity extends AudioShowActivity {

    /**
     * The page's full-screen view, shown by onShowCustomView in place of the web view; null while
     * the web view is in its own slot.
     */
    private View customView = null;
    /**
     * Callback of the current full-screen view; it is cleared once it has been told the view is
     * hidden.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Starts at -1 so that the first updateShowTypeView call always applies the room's show type.
     */
    private int lastShowType = -1;
    private boolean isKeyboardShown;
    private boolean isDiversionUser;
    private int currentPageIndex;
    /**
     * Set true only by a RoomVapSvgaRemoveEvent of type 1 that names a PullStreamActivity. While
     * true, onToAppPlayPlatFormAnimation drops Cocos animation requests. initCocosLate and
     * onNewIntent set it back to false.
     */
    public boolean isVapPlaying = false;
    public boolean isRoomInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_room_main_bg));
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.audio_show);
        StatusBarUtils.setStatusBarImmersive(this, null);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ShowselfService.isForeground = true;
        AudioShowActivityUtil.voiceRoomActive = false;
        // Registration comes before init() so that events posted while the fragments and pager are
        // built reach this activity. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
        boolean isLaterInitCocos = getIntent().getBooleanExtra("lateInitCocos", false);
        if (isLaterInitCocos) {
            // The delayed post uses rootLayout, which init() sets, so init() must run before this
            // branch.
            rootLayout.postDelayed(() -> {
                initCocosLate();
            }, 1000);
        } else {
            initCocos(R.id.pull_stream_activity_item);
        }
        ActivityStack.getInstance().refresh();
    }

    /**
     * Starts Cocos a second after onCreate and then resets the VAP flag. This allows Cocos
     * animations again even if an event marked one as playing during the delay.
     */
    private void initCocosLate() {
        initCocos(R.id.pull_stream_activity_item);
        isVapPlaying = false;
        LogUtil.info("roomvapview", "roomvapview:lat:" + isVapPlaying);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each first back press is consumed, and the first matching case handles it: an open game
        // layer, then the web layer, then the keyboard, then the switch-room guidance, then
        // leaving the room. Key repeats go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (roomGameType == RoomGameType.NORMAL_GAME) {
                removeCocosGmLayer();
                roomGameType = RoomGameType.NONE;
            } else {
                if (layoutWebViewShown) {
                    dismissLayoutWebView();
                } else if (isKeyboardShown) {
                    // With the keyboard up, back hides the guidance only for non-diversion users.
                    // For diversion users the press is still consumed and does nothing.
                    if (!isDiversionUser) {
                        hideSwitchRoomGuidance();
                    }
                } else if (isPlayerAvailable()) {
                    showSwitchRoomGuidance();
                } else {
                    if (shouldShowExitDialog()) {
                        showPopupDialog();
                    } else {
                        // Passing true skips the exit-dialog check in leaveRoom(boolean) and goes
                        // straight to tracking and finish().
                        leaveRoom(true);
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void leaveRoom() {
        leaveRoom(false);
    }

    @Override
    public void leaveRoom(boolean isExitRoom) {
        if (!isExitRoom && shouldShowExitDialog()) {
            showPopupDialog();
        } else {
            // Logs the ExitRoom click with the current roomid before the activity finishes.
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room")
                    .withPage("RoomHome")
                    .withAction("ExitRoom")
                    .withType(EventType.Click)
                    .withParam("roomId", roomid)
                    .build());
            finish();
        }
    }

    @Override
    public void boxOnNewIntent(Intent intent) {
        super.boxOnNewIntent(intent);
    }

    @Override
    public void finish() {
        // Room-wide helpers are torn down here rather than in onDestroy, so playback stops as soon
        // as the activity starts finishing.
        SpaceCenterMsgManager.getInstance().destroy();
        PlayManager.getInstance().stopAllPlayers();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the background service when it is found not running, for example after the
        // system has stopped it while the room was in the background.
        if (ServiceUtil.isServiceRunning(ShowselfService.class) == false) {
            Intent intent = new Intent(this, ShowselfService.class);
            Utils.startService(this, intent);
        }
        // Any notice that was queued while another screen was on top gets a chance to show on
        // return.
        showH5Notice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.onDestroy();
        EventBus.getDefault().unregister(this);
        if (roomPlayer != null) {
            roomPlayer.release();
            roomPlayer = null;
        }
        // Undoes the sound-level registration that updateShowTypeView makes for audio rooms.
        if (mRoomInfo.isAudioRoom()) {
            PublishManager.unregisterSoundLevelCallback();
        }
        if (fragmentManager != null && inputFragment != null) {
            fragmentManager = null;
            inputFragment = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
            pagerAdapter = null;
        }
        if (bottomFragment != null) {
            bottomFragment = null;
        }
        if (talkFragment != null) {
            talkFragment = null;
        }
        // Reverts the setFitsSystemWindows(true) done in init().
        rootLayout.setFitsSystemWindows(false);
    }

    @Override
    public void preStartGame() {
        // Gives the talk fragment a chance to refresh its gift dialog before a game starts.
        if (talkFragment != null) talkFragment.refreshGiftDialog();
    }

    private RelativeLayout rootLayout;
    private FrameLayout inputContainer;
    private FragmentManager fragmentManager;
    private RoomInputFragment inputFragment;
    private CustomViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    public RoomPullStreamFragment talkFragment;
    private RoomLeftFragment bottomFragment;

    /**
     * Owns the player views, the horizontal pager and vertical room switching. initViewPager
     * creates it, and onDestroy releases it and sets it to null.
     */
    public RoomSwitchManager roomPlayer;

    @Override
    public void init() {
        LogUtil.info("roomvapview", "roomvapview:init:" + isVapPlaying);
        // fragmentManager must be set before initViewPager, because the pager adapter is built
        // from it.
        fragmentManager = getSupportFragmentManager();
        inputFragment = new RoomInputFragment();

        rootLayout = findViewById(R.id.rl_root);
        inputContainer = findViewById(R.id.show_input_container);
        rootLayout.setFitsSystemWindows(true);

        // Committing with state loss allowed lets init run even after state has been saved. The
        // price is that the transaction may be lost if the activity is then restored.
        fragmentManager.beginTransaction().replace(R.id.show_input_container, inputFragment, "input").commitAllowingStateLoss();

        // mBigAvatar is read before initViewPager and is later passed to roomPlayer.switchRoom
        // when the room changes.
        mBigAvatar = getIntent().getStringExtra("bigAvatar");
        isDiversionUser = getIntent().getBooleanExtra("diversionUser", false);
        initViewPager();

        webViewContainer = findViewById(R.id.layout_webview);
        webView = findViewById(R.id.xwebView);

        // A tap on the dimmed container around the web view closes the web layer.
        webViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLayoutWebView();
            }
        });
        // A transparent web view lets the room show through the parts of an H5 page that draw no
        // background.
        webView.getView().setBackgroundColor(Color.TRANSPARENT);

        // The web layer height is the screen height minus the title, status and bottom bar heights
        // and a 21 dp margin. When BarUtils.isNavBarVisible(this) holds, BarUtils.getNavBarHeight() is subtracted as well.
        if (BarUtils.isNavBarVisible(this)) {
            webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(21) - BarUtils.getNavBarHeight();
        } else {
            webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(21);
        }
        // TaskNotificationManager is attached to the root before super.init(), so the superclass
        // can rely on this class's views being set up.
        TaskNotificationManager.show(this, rootLayout);
        super.init();
    }

    ///////////////////////////////////////////////////////////////////////////
    // WebView
    ///////////////////////////////////////////////////////////////////////////

    private RelativeLayout webViewContainer;
    private X5WebView webView;
    private boolean clearWebHistory;
    /**
     * Handles HTML full-screen requests, such as video, by swapping the web view in its parent for
     * the page's view and back.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // While a callback is still held, a new request is not shown. Instead the held
            // callback is told its view is hidden and cleared, so only the next request will swap
            // views.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }

            // The full-screen view takes the web view's place in the same parent. onHideCustomView
            // restores the web view there.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no full-screen view is active, so a second hide call has no
            // effect.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }

    };

    @Override
    public void setLayoutWebView(String url) {
        // The room id is added to the link before loading, so the H5 page knows which room it
        // belongs to.
        String targetUrl = Utils.buildRoomUrlWithRoomId(url, roomid);
        if (!TextUtils.isEmpty(targetUrl)) {
            // "fullScreen=1" gives a taller layer: the real screen height minus 47 dp minus the status bar. Any
            // other URL gets the same height as in init(). An empty target URL leaves the height
            // unchanged.
            if (targetUrl.contains("fullScreen=1")) {
                webView.getLayoutParams().height = Utils.getRealScreenHeight() - DensityUtil.dpToPx(47) - Utils.getStatusBarHeight();
            } else {
                if (BarUtils.isNavBarVisible(this)) {
                    webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(21) - BarUtils.getNavBarHeight();
                } else {
                    webView.getLayoutParams().height = Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(21);
                }
            }
        }
        // Opening the layer animates it in and sets clearWebHistory. The first real page loaded
        // after that then clears history, so goBackPage cannot step back into pages from an
        // earlier opening.
        if (!webView.isShown()) {
            Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_enter);
            webView.setAnimation(slide);
            webView.startAnimation(slide);
            webView.setVisibility(View.VISIBLE);
            webViewContainer.setVisibility(View.VISIBLE);
            clearWebHistory = true;
        }

        // The chrome and page clients are set again on every call. The newest WebViewClient
        // handles later navigation.
        webView.loadUrl(targetUrl);
        webView.setWebChromeClient(webChromeClient);

        // Sorts each navigation by its link. The first matching rule wins, and true is always
        // returned, so the web view never loads a link by itself. Plain links are loaded again
        // through view.loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                try {
                    // A goBackPage link steps back in web history. When there is no history left,
                    // it closes the web layer instead.
                    if (pageUrl.contains("showself://goBackPage")) {
                        if (view != null && view.canGoBack())
                            view.goBack();
                        else {
                            dismissLayoutWebView();
                        }
                    } else if (pageUrl.contains("showself://user/")) {
                        // Opens the user profile dialog only for a positive uid. Links whose uid
                        // parses to 0 or below are ignored.
                        int userId = Utils.parseUidFromUrl(pageUrl);
                        if (userId > 0) {
                            EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(userId)));
                        }
                    } else if (pageUrl.contains("showself://closePoster")
                            || pageUrl.contains("showself://closedialog")) {
                        dismissLayoutWebView();
                    } else if (pageUrl.startsWith("showself")) {
                        Intent intent = null;
                        try {
                            // Any other custom-scheme link is turned into an Intent by
                            // CustomUrlUtil and started from this activity.
                            intent = CustomUrlUtil.parseShareUrl(pageUrl, PullStreamActivity.this, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CustomUrlUtil.startActivity(PullStreamActivity.this, intent);
                    } else {
                        view.loadUrl(pageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // about:blank is left out because dismissLayoutWebView loads it when closing.
                // Clearing history on it would use up the flag before the real page arrives.
                if (clearWebHistory && !"about:blank".equals(url)) {
                    clearWebHistory = false;
                    view.clearHistory();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling makes the web view refuse any page whose certificate check fails,
                // rather than show it.
                sslErrorHandler.cancel();
            }

        });
    }

    @Override
    public void dismissLayoutWebView() {
        // Acts only while the layer is visible, so repeat calls are harmless. Loading about:blank
        // stops the old page, and the next opening starts from a blank view.
        if (webView != null && webView.isShown()) {
            Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_exit);
            webView.setAnimation(slide);
            webView.startAnimation(slide);
            webView.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            layoutWebViewShown = false;
        }
    }

    @Override
    protected void onGotoRoomLiveShow(int gameCode, int roomId) {
        // Opens the live room for the given game code, marked with the FROM_GAME route.
        ActivityLauncher.openPullStreamOnRoute(this, gameCode, AudioShowActivityUtil.UserRoute.FROM_GAME.getValue());
    }

    @Override
    public void onCocosToAppMinimize(int mGameCode, String url) {
        // Stores the minimised game's code and shows its web version inside the talk fragment.
        this.mMinimizedGameCode = mGameCode;
        talkFragment.showGameWebView(true, url);
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject object) {
        LogUtil.info("animUrlll", "animUrl: toAppPlayPlatFormAnimation::" + isVapPlaying);
        if (isVapPlaying) return;
        LogUtil.debug("xxxxxxxxxxxxxxx-onToAppPlayPlatFormAnimation", object.toString());
        // An "svga" entry wins over "vap". If both are empty, nothing is posted.
        if (!TextUtils.isEmpty(object.optString("svga"))) {
            EventBus.getDefault().post(new KeyEvent2(0, object));
        } else if (!TextUtils.isEmpty(object.optString("vap"))) {
            EventBus.getDefault().post(new RoomVapEvent(0, object));
        }
    }

    /**
     * 从手机游戏端接收数据
     */
    @Override
    protected void getCocosRoomMsg(String msg) {
        try {
            LogUtil.debug("xxxxxxxxxxxxxxx-getCocosRoomMsg", msg.toString());
            JSONObject jsonObject = new JSONObject(msg);
            // A missing "toActionCode" reads as 0 and is ignored. Malformed JSON is ignored too.
            int actionCode = jsonObject.optInt("toActionCode");
            // Code 1001 asks the talk fragment to open the gift panel on tab "1010".
            if (actionCode == 1001) {
                LogUtil.debug("xxxxxxxxxxxxxxx-getCocosRoomMsg", "getCocosRoomMsg");
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_BACK, "1010"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onGetGameByteBuffer(byte[] bytes, int i, int i1, int i2) {

    }

    @Override
    protected String sendFaceInfoToGame(String s) {
        return null;
    }

    @Override
    protected void cocosDisplayButton() {

    }

    @Override
    public String getSoundLevelData(int soundLevel) {
        return null;
    }

    @Override
    public void getVoiceText(String voiceText) {

    }

    @Override
    public boolean checkDownloadGame(int gameCode, String downloadUrl) {
        return false;
    }

    @Override
    public void startPublishGame(String jsCallBack) {

    }

    @Override
    public void stopPublishGame() {

    }

    @Override
    public void cocosPlayArAnim(String jsonString) {

    }

    @Override
    public void cocosRemoveArAnim(String jsonString) {

    }

    public void refreshRoomPlayer() {
        // Only video rooms have screen state to refresh. Audio rooms show a background image
        // instead of a player.
        if (roomPlayer != null && !mRoomInfo.isAudioRoom())
            roomPlayer.refreshScreenState();
    }

    private void initViewPager() {
        // roomPlayer must exist before updateShowTypeView, which uses its player and audio
        // background views.
        roomPlayer = new RoomSwitchManager(this);
        updateShowTypeView();

        talkFragment = new RoomPullStreamFragment();
        bottomFragment = new RoomLeftFragment();
        // The adapter order sets the page indexes: bottomFragment is page 0 (cleared screen) and
        // talkFragment is page 1.
        pagerAdapter = new FragmentTabAdapter(this.fragmentManager, bottomFragment, talkFragment);
        viewPager = roomPlayer.getHorizontalPager();
        viewPager.setAdapter(pagerAdapter);
        // The touch listener from SlideGuidance lets a swipe on the pager drive the
        // slide-to-switch guidance.
        viewPager.setCustomOnTouchListener(SlideGuidance.createSlideListener(this));
        // With two pages and a limit of 1, both fragments stay alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // page 0 is the cleared screen without the talk fragment
                if (position == 0) {
                    isClearScreen = true;
                    // Entering the cleared screen also stops Cocos animation 0, so no animation
                    // keeps playing over the empty view.
                    removeCocosAnimation(0);
                } else {
                    isClearScreen = false;
                }
            }
        });
        roomPlayer.attachPlayer(null);
    }

    public void showPlayer() {
        // Has the room player load recommended rooms for vertical switching.
        roomPlayer.loadRecommendRoom();
    }

    public void hidePlayer() {
        // Called after mRoomInfo changes, so the player can update its audio-room state to match
        // the new room.
        roomPlayer.updateAudioRoomState();
    }

    public boolean isPlayerAvailable() {
        // True while vertical room switching is possible and the slide guidance has not been
        // marked as shown. onKeyDown uses it to show the guidance on back instead of leaving.
        return roomPlayer.canScrollVertically() && !PrefsStore.isSlideGuidanceShown();
    }

    public void setPlayerVisible(boolean visible) {
        roomPlayer.setClearScreenMode(visible);
    }

    @Override
    public void switchTalkType() {
        if (talkFragment != null) {
            talkFragment.switchChatTab(0);
        }
    }

    public boolean isDiversionUser() {
        return isDiversionUser;
    }

    public boolean isKeyboardShown() {
        return isKeyboardShown;
    }

    public void setKeyboardShown(boolean keyboardShown) {
        isKeyboardShown = keyboardShown;
        // Horizontal paging is locked while the keyboard is up, so typing swipes cannot flip
        // between the cleared and talk pages.
        roomPlayer.setHorizontalScrollLocked(keyboardShown);
    }

    public void showSwitchRoomGuidance() {
        removeCocosAnimation(0);
        // The current page is recorded here so that hideSwitchRoomGuidance posts the same index as
        // the show event did.
        currentPageIndex = viewPager.getCurrentItem();
        EventBus.getDefault().post(new SwitchRoomGuidanceEvent(SwitchRoomGuidanceEvent.Type.SHOW_SLIDE_TO_SWITCH_ROOM_GUIDANCE, currentPageIndex));
    }

    public void hideSwitchRoomGuidance() {
        EventBus.getDefault().post(new SwitchRoomGuidanceEvent(SwitchRoomGuidanceEvent.Type.HIDE_SLIDE_TO_SWITCH_ROOM_GUIDANCE, currentPageIndex));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityStack.getInstance().refresh();
        // A missing "roomid" extra reads as 0. Such an intent is handled as a box intent instead
        // of a room switch.
        int roomId = intent.getIntExtra("roomid", 0);
        if (roomId == 0) {
            boxOnNewIntent(intent);
            return;
        }
        boolean isNoScroll = intent.getBooleanExtra("isNoScroll", false);
        // Re-opening the current room is ignored unless "isNoScroll" is set, which forces a full
        // reload of the same room.
        if (roomid == roomId && !isNoScroll) {
            return;
        }
        isVapPlaying = false;
        LogUtil.info("roomvapview", "PullStreamAct:onNewIntent:" + isVapPlaying);
        Serializable serializable = intent.getSerializableExtra("roomInfo");
        // Extras that are not a RoomInfo keep the old mRoomInfo. updateShowTypeView and the Cocos
        // room type then follow the previous room.
        if (serializable instanceof RoomInfo) {
            mRoomInfo = (RoomInfo) serializable;
            hidePlayer();
        }
        updateShowTypeView();
        mBigAvatar = intent.getStringExtra("bigAvatar");

        roomCocosSoundState = ResourceConfig.isCocosSoundEnabled();
        // Cocos gets type 2 only when Cocos sound is enabled and the new room is an audio room,
        // and type 1 in every other case. For example, sound enabled in a video room gives 1.
        setAppToCocoRoomType(roomCocosSoundState && mRoomInfo.isAudioRoom() ? 2 : 1);
        if (inputFragment != null) {
            inputFragment.resetInput();
        }
        // roomid is updated before switchRoom, which is handed the new id.
        roomid = roomId;
        mUserRoute = intent.getIntExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
        mProtocol = intent.getStringExtra(CustomUrlUtil.ParamKey.Protocol.name());
        //去看别人家
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Room")
                .withPage("RoomHome")
                .withAction("Room")
                .withType(EventType.View)
                .withParam("roomId", roomId)
                .build());

        disMissRemindSpeak();
        //去看别人家关闭网页
        dismissLayoutWebView();
        // Cocos is set up again for the new room before the player switches streams and the talk
        // fragment reloads its room info.
        initCocosCreator();
        roomPlayer.switchRoom(roomid, mBigAvatar);
        talkFragment.refreshRoomInfo();
        // Clears the space-center messages and image left from the previous room.
        SpaceCenterMsgManager.getInstance().release();
        SpaceCenterMsgManager.getInstance().hideImage();
        showH5Notice();
    }

    public void updateShowTypeView() {
        int currentType = mRoomInfo.getShowType();
        // Acts only when the show type changes. A switch between two rooms of the same type keeps
        // the current views and sound-level registration.
        if (lastShowType != currentType) {
            lastShowType = currentType;
            RoomPlayerView playerView = roomPlayer.getPlayerView();
            if (mRoomInfo.isAudioRoom()) {
                // Audio rooms register for sound levels and show the mic background with the video
                // player hidden. Video rooms undo both.
                PublishManager.registerSoundLevelCallback();
                roomPlayer.getAudioBgView().setImageResource(R.drawable.showself_audio_mai_bg);
                if (playerView != null) playerView.setVisibility(View.GONE);
            } else {
                PublishManager.unregisterSoundLevelCallback();
                roomPlayer.getAudioBgView().setImageDrawable(null);
                if (playerView != null) playerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileHallEvent event) {
        switch (event.getType()) {
            case FINISH_ACTIVITY:
                finish();
                break;
            case ALERT_OF_NOT_CONNECT:
                LogUtil.info("forceFinishDialog", "JuvenileHallEvent");
                // A lost connection in juvenile mode shows the forced-finish dialog with the
                // can't-connect text and code -104.
                forceFinishDialog(getString(R.string.dialog_text_can_not_connect_serv), -104);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (talkFragment != null) {
            // Results are passed to the talk fragment, which owns the screens and requests that
            // produce them.
            talkFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (talkFragment != null) {
            talkFragment.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showPopupDialog() {
        // The offline-recommendation dialog is 252 by 352 dp and centred. Back and outside taps
        // cannot dismiss it.
        PopupDialog dialog = new PopupDialog();
        dialog.setCancelable(false);
        dialog.setTouchOutside(false);
        dialog.show(this, new OfflineRecommendationView(this, dialog).createView(), 1.0f, Gravity.CENTER, DensityUtil.dpToPx(252), DensityUtil.dpToPx(352), 0);
    }

    private boolean shouldShowExitDialog() {
        // Returns false, so onKeyDown and leaveRoom(boolean) take the finishing branch and do not
        // show showPopupDialog.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodeEvent msg) {
        // args[0] is the box game code as a String and args[1] the download progress as an
        // Integer. Events for codes not in boxList are dropped.
        BoxItemBean boxItemBean = findBoxItemByCode((String) msg.args[0]);
        if (boxItemBean != null) {
            boxItemBean.progress = (Integer) msg.args[1];
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DataEvent msg) {
        String code = (String) msg.args[0];
        BoxItemBean boxItemBean = findBoxItemByCode(code);
        if (boxItemBean != null) {
            // args[2] is the download result and args[3] the room it was started in. The game
            // starts only on success, with no game already running, and while the user is still in
            // that room.
            if ((boolean) msg.args[2] //下载成功的情况下
                    && roomGameType == RoomGameType.NONE
                    && roomid == (int) msg.args[3]) {
                try {
                    // The box code must parse as an int. A code that does not parse skips the
                    // start but still updates the item state below.
                    startChestBoxGame(Integer.parseInt(code));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Success marks the item downloaded with state 2 and progress 100. Failure resets both
            // to 0, so the download can be tried again.
            boxItemBean.downloadState = (boolean) msg.args[2] ? 2 : 0;
            boxItemBean.progress = (boolean) msg.args[2] ? 100 : 0;
        }
    }

    private BoxItemBean findBoxItemByCode(String code) {
        if (boxList != null) {
            for (int i = 0; i < boxList.size(); i++) {
                BoxItemBean tmpItem = boxList.get(i);
                // Compares the decimal text of gameCode with the code, so "105" matches gameCode
                // 105. The first match is returned, or null when boxList is null or nothing
                // matches.
                if (("" + tmpItem.gameCode).equals(code)) {
                    return tmpItem;
                }
            }
        }
        return null;

    }

    /**
     * 通知点击的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent event) {
        LogUtil.error("HomeActivity", "handleNews---showRoom");
        // A null event is ignored. Otherwise the notice queue is checked again.
        if (null == event)
            return;
        showH5Notice();
    }

    /**
     * Synchronized so that calls from onResume, onNewIntent and handleNews cannot both show and
     * remove the same notice.
     */
    private synchronized void showH5Notice() {
        // No notice is shown while the update notifier is on screen. The queue is left untouched,
        // so a later call can show it.
        if (UpdateNotifier.getInstance().isShowing()) {
            return;
        }
        List<NewsNoticeInfo> notifications = H5NoticeManager.getNotification();
        if (notifications != null) {
            LogUtil.error("H5NoticeManager---pullStream", "" + notifications.size());
            NewsNoticeInfo newsNoticeInfo = null;
            for (NewsNoticeInfo info : notifications) {
                if (info == null)
                    continue;
                String location = info.getLocation();
                // Takes the first non-null notice targeted at "room" or "all". Notices for other
                // places stay in the list.
                if (!TextUtils.isEmpty(location) && (location.equals("room") || location.equals("all"))) {
                    LogUtil.error("H5NoticeManager-pullStream", info.toString());
                    newsNoticeInfo = info;
                    break;
                }
            }
            boolean isDialogShow = H5NotificationDialog.getInstance().dialogIsShowing();
            if (newsNoticeInfo != null) {
                String location = newsNoticeInfo.getLocation();
                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("all") || location.equals("room")) {
                        // With an H5 dialog already open, the chosen notice stays queued for a
                        // later call.
                        if (isDialogShow) {
                            return;
                        }
                        // The notice is removed and shown only when this activity is on top.
                        // Otherwise it stays queued until onResume calls again.
                        if (Utils.isTopActivity("com.alsania.ui.show.PullStreamActivity")) {
                            H5NoticeManager.removeNotice(notifications, newsNoticeInfo);
                            H5NoticeManager.showH5Notice(this, newsNoticeInfo);
                            H5NoticeManager.showTracker();
                        }
                        return;
                    }
                    return;
                }
                H5NoticeManager.removeNotice(notifications, newsNoticeInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveAnimMsg(RoomVapSvgaRemoveEvent msg) {
        if (msg.type == 1) {
            LogUtil.info("roomvapview", "PullStreamAct:init:" + isVapPlaying);
            // Only events that carry a PullStreamActivity as args[0] set the flag, and nothing
            // here sets it back to false.
            if (msg.args[0] instanceof PullStreamActivity)
                isVapPlaying = true;
            LogUtil.info("roomvapview", "PullStreamAct:After:" + isVapPlaying);
        }
    }

    public boolean isTalkActive() {
        // Reports whether the talk fragment's fans dialog is open.
        return talkFragment.isFansDialogShowing();
    }

    public void closeInputFragment() {
        if (inputFragment != null) {
            // The input layout is hidden only when its keyboard is up. The fans dialog is closed
            // either way, as long as inputFragment exists.
            if (inputFragment.isKeyboardShown()) {
                inputFragment.hideInputLayout2();
            }
            talkFragment.hideFansDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent messageEvent) {
        if (messageEvent == null)
            return;

        if (messageEvent.type == MessageEvent.Type.CHANGE_ACCOUNT) {
            // On an account change, the user leaves the room, the new login info is loaded and the
            // player is marked for reset, and then the same room is opened again under the
            // HOME_PAGE_INTENT route.
            closeRoom();
            resultInfo = PrefsStore.loadLoginInfo(ShowSelfApp.getContext());
            if (roomPlayer != null) {
                roomPlayer.markResetPending();
            }
            ActivityLauncher.openPullStream(this, roomid, AudioShowActivityUtil.UserRoute.HOME_PAGE_INTENT.getValue(), false, false);
        }

    }

    @Override
    public void closeRoom() {
        // Leaving the room is done by the talk fragment.
        talkFragment.exitRoom();
    }

    @Override
    public void refreshPetWebView(String data) {
        try {
            String petUrl = ResourceConfig.getPersonalPetEggsH5();
            // Reloads data only while the web layer shows the pet-egg page. data is placed as the
            // raw argument text of funcPetEggRefresh, and empty data calls it with no argument.
            // Errors, such as a null current URL, are caught.
            if (webView.isShown() && webView.getUrl().contains(petUrl)) {
                if (TextUtils.isEmpty(data)) {
                    webView.loadUrl("javascript:funcPetEggRefresh()");
                } else {
                    webView.loadUrl("javascript:funcPetEggRefresh(" + data + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the room's chat list is open (HomeActivity then holds back its message alerts). */
    public boolean isChatShowing() {
        return talkFragment != null && talkFragment.isChatShowing();
    }

    /**
     * Opens the chat list in the talk fragment. Nothing happens if the fragment has been cleared.
     */
    public void showChatList() {
        if (talkFragment != null) {
            talkFragment.showChat();
        }
    }
}
