/*
 * Shows a paged list of live rooms with banner posters and plays a live preview for the first
 * visible list item. It also overlays three optional floaters: an anchor guide, a rotating avatar
 * bubble that opens a swipeable card popup, and a timed button that opens a web dialog. Room list
 * requests go through the host activity's task queue and come back through requestHandler into
 * handleResponse; the requesting flag allows one list request at a time, and startIndex carries
 * the paging offset between requests. Preview playback shares state across several methods
 * (videoItems, tagBean's visible range and room, playPosition, playingRoomId and the PlayManager
 * callback), which playCurrentVideo, stopPlaying and the play-URL request and retry path all read
 * and reset. Floater data comes either from cached prefs after each list refresh or from local
 * broadcasts, and each cached value is cleared once it is used.
 */
package com.alsania.show.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.media.zego.control.PlayManager;
import com.alsania.adapter.RoomListAdapter;
import com.alsania.domain.FateInfo;
import com.alsania.domain.GetFateParser;
import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.army.BaseFragment;
import com.alsania.army.RoomListFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.TagBean;
import com.alsania.show.bean.VideoItem;
import com.alsania.show.event.ChangeIconEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TaskAwardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.ViewGrayUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.LogUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.view.PullToRefreshLottieView;
import com.alsania.view.TinderCardView;
import com.alsania.view.TinderStackLayout;
import com.alsania.view.hall.CategoryRoomListView;
import com.alsania.view.hall.HallHeader;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.FloatWebDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hall tab fragment that listens to its own floater views for clicks and to the pull view for
 * header refreshes. It registers with EventBus in onCreate and unregisters in onDestroy, so
 * getMessage receives events only between those two calls.
 */
public class CategoryRoomFragment extends BaseFragment
        implements View.OnClickListener, PullToRefreshLottieView.OnHeaderRefreshListener {
    private RelativeLayout fateBgLayout;
    private ImageView fateCloseButton;
    private ImageView fateFirstAvatar,
            fateSecondAvatar,
            fateThirdAvatar;
    private PopupWindow fatePopup;
    private TinderStackLayout
    fateCardStack;
    private ImageView fateTipsButton,
            fateFollowButton;
    private LinearLayout fateBottomLayout;
    private RelativeLayout anchorGuideLayout;
    private RelativeLayout anchorGuideRelativeLayout;
    private ImageView anchorGuideCloseButton;
    private ImageView anchorGuideAvatar;
    private ImageView suspendButton;
    private FloatWebDialog suspendDialog;
    /**
     * Set when a paging pass over the card list has wrapped back to the start, so the next
     * response is appended to the stack instead of replacing it.
     */
    private boolean fateReset;
    private RelativeLayout categoryLayout;
    /**
     * Set by the hide task once the button's expiry time has passed, so dismissing the web dialog
     * does not bring an expired button back.
     */
    private boolean suspendExpired;
    /**
     * Pending task that hides the button at its expiry time; it is removed before a new one is
     * posted so two schedules never overlap.
     */
    private Runnable suspendHideTask;
    /**
     * Written each time the popup is first built: screen width minus 60dp.
     */
    public static int popupWidth;
    /**
     * Whether the server reported another page of cards; it changes only when a response carries
     * hasNext.
     */
    private Boolean fateHasNext;
    /**
     * True from the moment a card page request is sent until its response arrives, so onNearEnd
     * does not start a second request.
     */
    private boolean fateLoadingNow;
    private ProgressBar fateLoading;
    /**
     * Number of cards swiped away since the last reset; on popup dismiss it becomes the offset the
     * next open starts from.
     */
    private int fateSkipCount;
    /**
     * Single timer that re-draws the bubble avatars; null means no rotation is running, and each
     * place that stops the rotation cancels it and sets it back to null.
     */
    private Timer fateTimer;
    /**
     * Every card parsed from the last fate payload; showRandomFate draws the bubble avatars from
     * this list.
     */
    private ArrayList<FateInfo> fateList;

    private ImageLoader imageLoader;
    public static CategoryRoomFragment newInstance() {
        return new CategoryRoomFragment();
    }


    Toast toast;
    private PlayManager zegoManager = null;

    /**
     * Extra values from the last successful list refresh; they are attached to poster click
     * intents only when the map is non-empty.
     */
    private HashMap<String, String> contextMap;
    /**
     * Time of the last list request, set in requestRoomList.
     */
    private long lastRefreshTime;
    /**
     * Mirrors setUserVisibleHint; playback and the refresh in initView both check it.
     */
    private boolean visibleToUser = false;
    private CategoryRoomListView roomListView;
    private RoomListAdapter roomAdapter;
    private LoadMoreFooter footerView;
    private TextureView playerView;
    private IntentFilter receiverFilter;
    /**
     * List shared with roomAdapter, which receives this same instance in initView, so the clear in
     * handleResponse and the removal in handlePlayUrlResponse act on the list the adapter holds.
     */
    private ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Callback handed to every startPlay call; null means the player must be initialised again
     * before the next play.
     */
    private PlayManager.PlayerCallback zegoCallback = null;
    /**
     * List position of the item chosen for preview; findVideoItemAtPlayPosition matches it against
     * each item's getListViewPosition.
     */
    private int playPosition = 0;
    /**
     * Failed play attempts for the current item; retryPlay allows two retries before giving up.
     */
    private int retryCount = 0;
    private View headerView;
    /**
     * Room of the stream most recently started or requested; stopPlaying stops the stream by this
     * id.
     */
    private int playingRoomId = -1;

    /**
     * Offset sent as startindex; it is reset to 0 before each full refresh and becomes the last
     * theme's room count after each response.
     */
    private int startIndex;
    /**
     * Whether the list can page further; onReachEnd loads more only while this is true and no
     * request is running.
     */
    private boolean hasMoreRooms;
    /**
     * videoItems size at the last sort, so scroll events re-sort only when the size has changed.
     */
    private int lastListSize;
    private boolean roomsNotLoaded= true;
    /**
     * Guards both list requests; it is set before sending and cleared first thing in
     * handleResponse.
     */
    private boolean requesting = false;
    /**
     * Holds the visible range, the playing room id and the play position used to decide which
     * preview to start or stop.
     */
    private TagBean tagBean;
    private PullToRefreshLottieView refreshView;
    private int guideRoomId;
    /**
     * Themes currently in the adapter; load-more responses append rooms to the last theme in this
     * list.
     */
    private LinkedList<ShowRoomThemeInfo> themeList = new LinkedList<>();
    private ShowActionReceiver actionReceiver;

    /**
     * Start offset of the next card page request.
     */
    private int fateStartIndex = 0;

    /**
     * Page size for card requests; onNearEnd also advances fateStartIndex by this amount.
     */
    private int fateCount = 30;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Main-thread handler: message 10001 comes from fateTimer and re-draws the bubble avatars, and
     * message 1210 comes from retryPlay and requests a fresh play URL. onDestroy sets this field
     * to null, so code that uses it after that point either checks for null or sits inside a try
     * block.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==10001){
                showRandomFate();
            }else if (msg.what == 1210) {
                requestPlayUrl();
            }
            super.handleMessage(msg);
        }
    };

    private View.OnClickListener posterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops a second tap that arrives too soon after the first, then returns early
            // whenever LoginListDialogActivity.startActivity returns true for this activity.
            if (Utils.isFastDoubleClick()) return;
            if (LoginListDialogActivity.startActivity(getActivity(), true)) return;
            // Expects the clicked view's tag to be the poster's JSONObject; its action string is
            // used both as the tracking url and as the link that is parsed into an Intent.
            JSONObject poster = (JSONObject) v.getTag();
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Banner")
                    .withPage("Home")
                    .withAction("Poster")
                    .withType(EventType.Click)
                    .withParam("url", poster.optString("action"))
                    .withParam("PosterType", 2)
                    .build());
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseShareUrl(poster.optString("action"), getActivity().getApplicationContext(), 1);
                // The extras are added only to an intent that was parsed; an exception from
                // parsing or putExtra is printed, and the launch call below still runs.
                if (contextMap != null && contextMap.size() > 0) {
                    intent.putExtra("contextMap", contextMap);
                }
                intent.putExtra("actName", poster.optString("actName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(getActivity(), intent);
        }
    };

    /**
     * Receives list responses queued by getBaseActivity().addTask. It checks its own field because
     * onDestroy nulls it, which turns responses arriving after destroy into no-ops. Any exception
     * thrown while handling a response is printed and swallowed, so one bad response cannot crash
     * the fragment.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (requestHandler == null) return;
            try {
                // what carries the request tag and obj carries the parsed map; handleResponse
                // reads only those two of the three values.
                handleResponse(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        // Restarts the banner rotation stopped in onPause, then resumes a preview if the tab is
        // visible and has items.
        roomListView.startPosterScroll();
        super.onResume();
        playCurrentVideo();
        if (System.currentTimeMillis() - lastRefreshTime >= 600000 || ShowSelfApp.isNeedRefresh()) {
            ShowSelfApp.setNeedRefresh(false);
        }
        // The task award banner follows the app-wide flag on every resume; the cancel button in
        // initView clears that flag, so once dismissed the banner stays hidden.
        if (anchorGuideRelativeLayout != null) {
            if (ShowSelfApp.isShowTaskAward()) {
                anchorGuideRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                anchorGuideRelativeLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the avatar timer thread from posting to a handler that is about to
        // be nulled.
        if (fateTimer != null) fateTimer.cancel();
        roomListView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with the register call in initView; both use the application context, so the
        // receiver must be removed here or it would outlive the fragment.
        ShowSelfApp.getContext().unregisterReceiver(actionReceiver);

        // Nulling both handlers lets requestHandler's self-check and retryPlay's null check ignore
        // callbacks that arrive after destroy.
        requestHandler = null;
        uiHandler = null;
        super.onDestroy();
    }



    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.category_room_layout, null);
    }

    @Override
    protected void initView() {
        // Caches the application context, which the preview URL request, shared prefs and stream
        // launches use instead of the activity.
        ViewGrayUtil.grayWhenMode1(findViewById(R.id.rl_category));
        context = getActivity().getApplicationContext();
        imageLoader = ImageLoader.getInstance(context);
        anchorGuideRelativeLayout = (RelativeLayout) findViewById(R.id.rl_home_task_award);

        categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);

        anchorGuideLayout = (RelativeLayout) findViewById(R.id.rl_audio_show_gift_guide);
        anchorGuideCloseButton = (ImageView) findViewById(R.id.iv_follow_anchor_close);
        anchorGuideAvatar = (ImageView) findViewById(R.id.iv_audio_show_gift_anchor_avatar);


        anchorGuideCloseButton.setOnClickListener(this);

        // A fresh TagBean starts with no room and no range; initZegoSdk then gets the player
        // singleton and creates the first callback.
        tagBean = new TagBean();
        initZegoSdk();
        findViewById(R.id.iv_home_get_task_award).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseActivity(), TaskAwardActivity.class));
            }
        });
        findViewById(R.id.iv_home_cancle_task_award).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchorGuideRelativeLayout.setVisibility(View.GONE);
                ShowSelfApp.setShowTaskAward(false);
            }
        });

        refreshView = (PullToRefreshLottieView) findViewById(R.id.refresh_activity);
        roomListView = (CategoryRoomListView) findViewById(R.id.lv_store_content_cr);
        footerView = new LoadMoreFooter(getActivity());
        // The load-more footer's view is passed to the list as its extra view, and
        // footerView.setState changes what it shows as paging proceeds.
        headerView = footerView.getFooterView();
        roomAdapter = new RoomListAdapter(getActivity(), videoItems);

        roomListView.setUpViewAndDate(headerView, roomAdapter, new CategoryRoomListView.ScrollCallback() {
            @Override
            public void onReachEnd() {
                if (hasMoreRooms && !requesting) {
                    loadMoreRooms();
                }
            }

            // Posts the bottom-icon update only while this fragment is hosted inside a
            // RoomListFragment that has a pager.
            @Override
            public void onBannerChanged(boolean isIdle) {
                if (getParentFragment() instanceof RoomListFragment&&((RoomListFragment) getParentFragment()).viewPager!=null) {
                    EventBus
                            .getDefault().post(new ChangeIconEvent(ChangeIconEvent.Type.UPDATE_BOTTOM_ICON,isIdle));
                }

            }
        });
        // Lets adapter rows start a preview directly. A row whose texture view is already visible
        // is treated as playing and left alone; otherwise playingRoomId is recorded first, so
        // stopPlaying can later stop this exact stream.
        roomAdapter.setPlayListener(new RoomListAdapter.OnPlayVideoListener() {
            @Override
            public void onPlayVideo(TextureView textureview, ShowRoomInfo info, String url) {
                playerView = textureview;
                if (playerView.getVisibility() != View.VISIBLE) {
                    int userid = PrefsStore.getCurrentUser().getUserId();
                    playingRoomId = info.getRoomid();
                    // 播放
                    zegoManager.startPlay(info.getRoomid(), "" + userid, url, false, playerView, zegoCallback);
                }
            }
        });

        roomListView.setOnPosterScrollListener(new HallHeader.PosterScrollListener() {
            @Override
            public void onPosterChanged(int position) {
            }
        });

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setRefreshAnim("lottie/refresh.json");
        // Covers the case where setUserVisibleHint(true) arrived before the views existed: that
        // call skipped the refresh because refreshView was null, so it is done here instead.
        if (visibleToUser) {
            startIndex = 0;
            refreshRooms("enter_refresh");
        }
        fateBgLayout = (RelativeLayout) findViewById(R.id.rlv_fate_anchor_bg);
        fateCloseButton = (ImageView) findViewById(R.id.iv_fate_close);
        fateFirstAvatar = (ImageView) findViewById(R.id.iv_fate_anchor_first);
        fateSecondAvatar = (ImageView) findViewById(R.id.iv_fate_anchor_second);
        fateThirdAvatar = (ImageView) findViewById(R.id.iv_fate_anchor_third);

        fateBgLayout.setOnClickListener(this);
        fateCloseButton.setOnClickListener(this);

        //根据图片大小确定布局
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) findViewById(R.id.ll_fate_left_bg)).getLayoutParams();
        // Scales 65dp by 607/141 with integer math; for example, at 3x density 65dp is 195px, and
        // 195 × 607 / 141 = 839px.
        int width = DensityUtil.dpToPx(getActivity(), 65) * 607 / 141;
        layoutParams.width = width;

        // Four local actions drive the floaters: anchor guide data, fate card data, a reset that
        // clears every floater, and suspend button data.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.alsania.show_anchor");
        receiverFilter.addAction("com.alsania.fate");
        receiverFilter.addAction("com.alsania.push_down_the_line");
        receiverFilter.addAction("com.alsania.suspend_button");
        actionReceiver = new ShowActionReceiver();
        // From API 33 a receiver registered at runtime must declare whether it is exported; this
        // one is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ShowSelfApp.getContext().registerReceiver(actionReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ShowSelfApp.getContext().registerReceiver(actionReceiver, receiverFilter);
        }
    }

    /**
     * Shows a custom toast pinned near the top of the list, and only while HomeActivity is on top
     * and this tab is visible. Any earlier toast is cancelled first so two never stack. The y
     * offset is the category layout's window y, minus the status bar height, plus 12dp: for
     * example 300 − 72 + 36 = 264px at 3x density.
     */
    private void showTopTip() {
        if (null != toast)
            toast.cancel();
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (!(topActivity instanceof HomeActivity)) return;
        if(visibleToUser && isVisible()) {
            toast = new Toast(requireContext());
            int[] location = new int[2];
            findViewById(R.id.rl_category).getLocationInWindow(location);
            toast.setGravity(Gravity.TOP, 0, location[1] - StatusBarUtils.getStatusBarHeight() + DensityUtil.dip2px(12));
            toast.setView(View.inflate(getActivity(), R.layout.top_tip_pop, null));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Jumps to the first row and resets paging, then asks refreshView to enter its refreshing
     * state; each step is skipped if its view is not yet created.
     */
    public void scrollToTopAndRefresh() {
        if (roomListView != null) roomListView.setSelection(0);
        startIndex = 0;
        if (refreshView != null) refreshView.headerRefreshing();
    }

    /**
     * Forwards results only to a web dialog that is still on screen, so a page inside it can
     * receive results from activities it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != suspendDialog && suspendDialog.isShowing()) {
            suspendDialog.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (refreshView != null) {
                startIndex = 0;
                refreshRooms("enter_refresh");
            }
            initZegoSdk();
            playCurrentVideo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Left empty: this tab does not react to message count updates.
     */
    @Override
    public void updateMsgNum() {

    }

    //请求大厅直播列表
    private void refreshRooms(String refreshType) {
        requestRoomList(refreshType);
    }

    /**
     * 用途：大厅直播列表请求
     */
    private void requestRoomList(final String refresh_type) {
        if (requesting) {
            return;
        }
        stopPlaying();
        requesting = true;
        footerView.setState(0);
        lastRefreshTime = System.currentTimeMillis();
        HashMap<Object, Object> map = new HashMap();
        map.put("ver", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
        map.put("startindex", this.startIndex);
        map.put("recordnum", 20);
        map.put("tag_id", 1);
        map.put("is_android", 1);
        map.put("refresh_type", refresh_type);
        ServiceTask serviceTask = new ServiceTask(20188, map);
        getBaseActivity().addTask(serviceTask, getBaseActivity(), requestHandler);
    }

    /**
     * 用途：加载下拉刷新的房间列表 更多
     */
    private void loadMoreRooms() {
        if (requesting) {
            return;
        }
        requesting = true;
        footerView.setState(1);
        HashMap<Object, Object> map = new HashMap();
        map.put("ver", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
        map.put("startindex", this.startIndex);
        map.put("recordnum", 20);
        map.put("tag_id", 1);
        map.put("is_android", 1);
        ServiceTask serviceTask = new ServiceTask(20199, map);
        getBaseActivity().addTask(serviceTask, getBaseActivity(), requestHandler);
    }

    /**
     * Handles both list responses and one other tag. The refresh indicator and the requesting flag
     * are cleared before any parsing, so a failed status or a bad cast that throws still leaves
     * the list free for the next request. The progress dialog is dismissed at the end on the
     * normal path.
     */
    private void handleResponse(Object... objects) {
        refreshView.onHeaderRefreshComplete();
        requesting = false;
        int tag = (Integer) objects[0];
        HashMap map = (HashMap) objects[1];
        if (map != null) {
            // Status code and message are read for every tag; a non-zero code shows the message as
            // a toast and leaves the current list unchanged.
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            switch (tag) {
                case 20188:
                    if (statusCode == 0) {
                        String refresh_type = (String) map.get("refresh_type");
                        if (refresh_type != null && refresh_type.equals("dropdown_refresh")) {
                            // 下拉刷新
                            showTopTip();
                        }
                        // A successful refresh resets the preview retry budget and empties
                        // videoItems before the adapter is given the new themes.
                        retryCount = 0;
                        videoItems.clear();
                        LinkedList<ShowRoomThemeInfo> themes = (LinkedList<ShowRoomThemeInfo>) map.get("themelist");
                        contextMap = (HashMap<String, String>) map.get("contextMap");
                        trackRoomListShown(refresh_type, themes);
                        JSONArray posters = (JSONArray) map.get("poster");
                        roomListView.setUpHeaderDates(posters, contextMap);

                        // With no themes in the response, themeList keeps its previous rooms, and
                        // hasMoreRooms and the footer stay as they were. Otherwise the next page
                        // starts after the last theme's rooms: for example, 20 rooms in the last
                        // theme gives startIndex 20.
                        if (themes != null && !themes.isEmpty()) {
                            themeList.clear();
                            themeList.addAll(themes);
                            startIndex = themeList.get(themeList.size() - 1).roominfolist.size();
                            hasMoreRooms = true;
                            footerView.setState(0);
                        }
                        JSONArray posters2 = (JSONArray) map.get("posters2");
                        if (posters2 != null) {
                            // The middle posters' row is middlePosterIndex / 2 + 1, or 2 when the
                            // index is absent. For example, an index of 4 gives 3, so bannerIndex
                            // is 1, while an index of 6 gives 4, so bannerIndex is 0.
                            int showPosition = 2;
                            if (map.get("middlePosterIndex")!=null){
                                showPosition=((int)map.get("middlePosterIndex"))/2+1;
                            }

                            roomAdapter.setPosters(posters2, showPosition);
                            roomAdapter.setPosterClickListener(posterClickListener);
                            roomListView.bannerIndex = showPosition <= 3 ? 1 : 0;
                        }
                        roomAdapter.setThemes(themeList);
                        roomAdapter.notifyDataSetChanged();

                        // The preview start is deferred 100 ms through uiHandler rather than run
                        // right after notifyDataSetChanged.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playCurrentVideo();
                            }
                        }, 100);
                        // Cached floater data is shown after every successful refresh, so anything
                        // saved to prefs while the tab was away appears on the next refresh.
                        showCachedAnchorAndFate();
                    } else {
                        Utils.showToast(getActivity(), msg);
                    }
                    break;
                case 20199:
                    if (statusCode == 0) {
                        LinkedList<ShowRoomInfo> rooms = (LinkedList<ShowRoomInfo>) map.get("tagRooms");
                        trackRoomListFlipUp(rooms);
                        // A page shorter than 20 rooms ends paging; for example, 15 rooms are
                        // appended, startIndex grows by 15, and the footer switches to state 3.
                        // Rooms always go into the last theme, so this branch expects at least one
                        // theme from an earlier refresh.
                        if (rooms == null || rooms.isEmpty()) {
                            hasMoreRooms = false;
                        } else {
                            hasMoreRooms = rooms.size() >= 20;
                            ShowRoomThemeInfo last = themeList.get(themeList.size() - 1);
                            last.roominfolist.addAll(rooms);
                            startIndex = last.roominfolist.size();
                        }
                        if (hasMoreRooms) {
                            footerView.setState(0);
                        } else {
                            footerView.setState(3);
                        }
                        roomAdapter.setThemes(themeList);
                        roomAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), msg);
                    }
                    break;
                case 20028:
                    if (statusCode == 0) {
                        int maxReminder = (int) map.get("maxReminderForHomepage");
                        ArrayList<AffinityAnnBean> afitys = (ArrayList<AffinityAnnBean>) map.get("closeTo");
                        if (maxReminder > 0) {
                            afitys.get(0).getRoomId();
                        }
                    }
                    break;
            }
        }
        Utils.dismissProgress(getActivity());
    }


    /**
     * The anchor guide takes precedence over fate data; fate data is used only when no anchor data
     * is cached. With neither, the guide layout is hidden. The suspend button is handled
     * separately, and each show method blanks its pref so cached data is shown once.
     */
    private void showCachedAnchorAndFate() {

        String anchor = PrefsStore.getShowAnchorData(context);
        String fate = PrefsStore.getFateData(context);
        if (!TextUtils.isEmpty(anchor)) {
            showAnchorGuide(anchor);
        } else if (!TextUtils.isEmpty(fate)) {
            showFateData(fate);
        } else {
            anchorGuideLayout.setVisibility(View.GONE);
        }

        String suspend = PrefsStore.getSuspendButtonData();
        LogUtil.debug("getFollowAnchor", "getFollowAnchor:" + anchor + "fate:" + fate + "suspend" + suspend);
        if (!TextUtils.isEmpty(suspend)) showSuspendButton(suspend);
    }

    /**
     * Clears the cached anchor data before parsing, so a bad payload is not retried on every
     * refresh. Showing the guide stops the avatar rotation and hides the bubble because both share
     * the same spot. roomid and nickname are optional, but a missing avatar throws; the exception
     * is printed after the guide has already been made visible.
     */
    private void showAnchorGuide(String data) {
        LogUtil.debug("parseShowAnchor", "parseShowAnchor:" + data);
        try {
            PrefsStore.setShowAnchorData(context, "");
            if (fateTimer != null) {
                fateTimer.cancel();
                fateTimer = null;
            }
            fateBgLayout.setVisibility(View.GONE);
            anchorGuideLayout.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject(data);
            if (object.has("roomid")) guideRoomId = object.getInt("roomid");
            String avatar = object.getString("avatar");
            TextView name = (TextView) findViewById(R.id.tv_anchor_guide_name);
            if (object.has("nickname")) name.setText(object.getString("nickname"));
            ImageView imageView = (ImageView) findViewById(R.id.iv_anchor_guide_label);
            ImageLoader2.loadResource(getContext(), R.drawable.begin_broadcast, imageView);
            ImageLoader2.loadRoundedWithPlaceholder(getContext(), avatar,
                    R.drawable.icon_fate_avatar_default,
                    R.drawable.icon_fate_avatar_default, anchorGuideAvatar);
            // Tapping the guide opens the room in a new task kept out of recents, tracks the tap,
            // and hides the guide, which stays hidden until new anchor data arrives.
            anchorGuideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openPullStreamWithFlags(context, guideRoomId, Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, 0);
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Navigation")
                            .withPage("Home")
                            .withAction("FloatingRoom")
                            .withType(EventType.Click)
                            .withParam("roomId", "" + guideRoomId)
                            .build());
                    anchorGuideLayout.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //显示资料匹配
    private void showFateData(String data) {
        // The cache is cleared even when the guide is visible and the data is dropped, so the
        // anchor guide wins over fate data from either source.
        PrefsStore.setFateData(context, "");
        if (anchorGuideLayout.getVisibility() == View.VISIBLE) return;
        try {
            JSONObject object = new JSONObject(data);
            JSONArray array = object.optJSONArray("data");
            // Rebuilds fateList on every call; missing fields become 0 or "" through the opt
            // getters, and an empty array leaves an empty list that shows nothing.
            fateList = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    FateInfo fateInfo = new FateInfo();
                    fateInfo.uid = json.optInt("uid");
                    fateInfo.roomid = json.optInt("roomid");
                    fateInfo.showStart = json.optInt("showStart");
                    fateInfo.avatar = json.optString("avatar");
                    fateList.add(fateInfo);
                }
            }
            showRandomFate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws at most 10 random indexes and stops once 3 distinct cards are collected. The
     * LinkedHashSet keeps the order of first draw and stores a card drawn twice only once. With 2
     * cards the loop makes all 10 draws and shows at most 2; with 1 card it shows that one.
     */
    private void showRandomFate() {
        if (fateList != null && fateList.size() > 0) {
            LinkedHashSet<FateInfo> showFateList = new LinkedHashSet<>();
            ArrayList<FateInfo> showList = new ArrayList<>();
            for(int i=0;i<10;i++){
                if(showFateList.size()<3){
                    int radom=(int)(Math.random()*fateList.size());
                    showFateList.add(fateList.get(radom));
                }else {
                    break;
                }
            }
            showList.addAll(showFateList);
            showFateAvatars(showList);
        }
    }
    /**
     * Loads the three bubble avatars with a rounded bitmap on success. The default image is kept
     * on error, and both paths play the scale-in animation. A slot with no card is given an empty
     * URL so that its error path still animates the view.
     */
    private void showFateAvatars(ArrayList<FateInfo> fateList) {
        if (fateList.size() == 0) return;
        // The bubble is made visible here only before the popup has ever been created; after that,
        // the popup's dismiss listener is what shows it again.
        if (fatePopup == null) fateBgLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(fateList.get(0).avatar, fateFirstAvatar, R.drawable.fate_header, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                animateScaleIn(fateFirstAvatar);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                fateFirstAvatar.setImageBitmap(Utils.toRoundBitmap(imageContainer.getBitmap(), 0f));
                animateScaleIn(fateFirstAvatar);
            }
        });

        imageLoader.displayImage(fateList.size() > 1 && fateList.get(1) != null ? fateList.get(1).avatar : ""
                , fateSecondAvatar, R.drawable.fate_header, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        animateScaleIn(fateSecondAvatar);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        fateSecondAvatar.setImageBitmap(Utils.toRoundBitmap(imageContainer.getBitmap(), 0f));
                        animateScaleIn(fateSecondAvatar);
                    }
                });
        imageLoader.displayImage(fateList.size() > 2 && fateList.get(2) != null ? fateList.get(2).avatar : ""
                , fateThirdAvatar, R.drawable.fate_header, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        animateScaleIn(fateThirdAvatar);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        fateThirdAvatar.setImageBitmap(Utils.toRoundBitmap(imageContainer.getBitmap(), 0f));
                        animateScaleIn(fateThirdAvatar);
                    }
                });
        // Only the first call starts the timer; later calls, including those from the timer
        // itself, only swap the avatars. The tick fires immediately and then every 60000 / 6 =
        // 10000 ms on a timer thread, and it posts message 10001 so that showRandomFate runs on
        // the main thread.
        if (fateTimer != null) return;
        fateTimer = new Timer();
        fateTimer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // The try block also catches the failure when onDestroy has
                                   // already set uiHandler to null.
                                   try {
                                       Message message = new Message();
                                       message.what = 10001;
                                       uiHandler.sendMessage(message);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }, 0,
                60 * 1000 / 6);
    }

    /**
     * Grows the view on both axes from 0 to full size over 300 ms with deceleration; the view
     * stays at full scale afterwards.
     */
    private void animateScaleIn(ImageView orderImageView) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(orderImageView, "scaleX", 0, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(orderImageView, "scaleY", 0, 1.0f);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        set.start();
    }


    /**
     * 用途：下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshLottieView view) {
        startIndex = 0;
        refreshRooms("dropdown_refresh");
    }
    /**
     * Builds the popup only once and reuses it on every later open. Each open clears fateReset,
     * shows the spinner, requests a page from fateStartIndex and re-attaches both card stack
     * listeners. The requestFateList response decides whether the cards replace or extend the
     * stack.
     */
    private void showFatePopup() {
        fateReset = false;
        if (fatePopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popw_fate_anchor_layout, null);
            fateCardStack = (TinderStackLayout) contentView.findViewById(R.id.fv_tinder_fate_anchor);
            int screenWidth = DensityUtil.screenWidth(getActivity());
            // Sizes the card area from the screen width: for example, 1080px − 180px (60dp at 3x)
            // gives a popup width of 900px, and the title height is 900 × 144 / 576 = 225px.
            popupWidth = screenWidth - DensityUtil.dpToPx(getActivity(), 60);
            int screenHeight = DensityUtil.screenHeight(getActivity());
            contentView.findViewById(R.id.fate_anchor_gray_bg).getBackground().setAlpha(100);

            RelativeLayout titleLayout = (RelativeLayout) contentView.findViewById(R.id.rv_fate_pop_title);
            fateTipsButton = (ImageView) contentView.findViewById(R.id.iv_tips);
            fateFollowButton = (ImageView) contentView.findViewById(R.id.iv_fate_follow);

            //动态设置顶部主页大小 根据图片比例
            titleLayout.getLayoutParams().width = popupWidth;
            titleLayout.getLayoutParams().height = popupWidth * 144 / 576;

            //动态设置卡片的背景
            int defaultMarginTop = (screenHeight - popupWidth * 144 / 576 - popupWidth -
                    DensityUtil.dpToPx(getActivity(), 60) - Utils.getStatusBarHeight()) / 2;
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.rlv_popw_fate_bg).getLayoutParams();
            relativeParams.setMargins(DensityUtil.dpToPx(getActivity(), 30), defaultMarginTop, DensityUtil.dpToPx(getActivity(), 30), 0);

            fateLoading = (ProgressBar) contentView.findViewById(R.id.tv_fate_loading);
            fateBottomLayout = (LinearLayout) contentView.findViewById(R.id.lv_fate_bottom);
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) fateBottomLayout.getLayoutParams();
            // Places the buttons below the title and the square card area: 225 + 900 + 20 + 120
            // (40dp at 3x) = 1265px from the top.
            llParams.setMargins(0, popupWidth * 144 / 576 + popupWidth + 20 + DensityUtil.dpToPx(getActivity(), 40), 0, 0);

            fateCardStack.setMyConfig(DensityUtil.dpToPx(getActivity(), 30),
                    defaultMarginTop + popupWidth * 144 / 576, popupWidth);
            fatePopup = new PopupWindow(contentView, DensityUtil.screenWidth(getActivity()),
                    DensityUtil.screenHeight(getActivity()));
            fatePopup.setFocusable(true);
            fatePopup.setOutsideTouchable(true);
            // Setting a background drawable lets the outside-touchable setting dismiss the popup
            // on an outside tap.
            fatePopup.setBackgroundDrawable(new BitmapDrawable());
            fatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The next open starts the request at the number of cards swiped so far, so
                    // already seen cards are skipped. It also brings the bubble back.
                    fateStartIndex = fateSkipCount;
                    fateBgLayout.setVisibility(View.VISIBLE);
                }
            });
            ImageView closeButton = (ImageView) contentView.findViewById(R.id.iv_fate_pop_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fatePopup.dismiss();
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Fate")
                            .withPage("Home")
                            .withAction("HideFate")
                            .withType(EventType.Click).build());
                }
            });


            //tips button pressed
            fateTipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons are disabled until onCardRemoved re-enables them, so a second
                    // tap cannot remove two cards during one animation.
                    setFateButtonsClickable(false);
                    fateCardStack.removeLeft();
                }
            });


            //follow button pressed
            fateFollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFateButtonsClickable(false);
                    fateCardStack.removeRight();
                }
            });
        }


        fateBottomLayout.setVisibility(View.INVISIBLE);
        fateLoading.setVisibility(View.VISIBLE);
        requestFateList();

        fateCardStack.getMoreDataListener(new TinderStackLayout.StackEventListener() {
            @Override
            public void onNearEnd() {
                // Near the end of the stack, the next page is requested while the server reports
                // more. When it does not, paging wraps to offset 0 with fateReset set, so the
                // restarted list is appended rather than replacing the cards still showing. While
                // a request is running, neither branch fires.
                if (fateHasNext && !fateLoadingNow) {
                    fateStartIndex = fateStartIndex + fateCount;
                    requestFateList();
                } else if (!fateHasNext && !fateLoadingNow) {
                    fateStartIndex = 0;
                    fateSkipCount = 0;
                    fateReset = true;
                    requestFateList();
                }
            }

            @Override
            public void onEmpty() {
                fateLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCardRemoved() {
                setFateButtonsClickable(true);
            }
        });

        fateCardStack.setClickListener(new TinderCardView.CardClickListener() {
            @Override
            public void onCardTapped(FateInfo fateInfo) {
                if (fateInfo != null) {
                    ActivityLauncher.openPullStreamWithFlags(context, fateInfo.roomid,
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
                            3);
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Fate")
                            .withPage("Home")
                            .withAction("Room")
                            .withType(EventType.Click)
                            .withParam("rommId", fateInfo.roomid)
                            .build());
                }
            }

            @Override
            public void onSwipeOut() {
                // Counts each swiped card; popup dismissal turns this count into the start offset
                // of the next open.
                fateSkipCount++;
            }

        });
        setFateButtonsClickable(true);
        fatePopup.showAtLocation(refreshView, Gravity.CENTER, 0, 0);
    }

    private void setFateButtonsClickable(boolean show) {
        fateTipsButton.setClickable(show);
        fateFollowButton.setClickable(show);
    }

    /**
     * Requests fateCount cards from fateStartIndex. fateLoadingNow is cleared on any response,
     * even a null one, which leaves the spinner as it was. The spinner is hidden and the buttons
     * shown only once a list arrives.
     */
    private void requestFateList() {
        fateLoadingNow = true;
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.closenessDestinyPath, 1) +
                "&start=" + fateStartIndex + "&count=" + fateCount;
        GetFateParser parser = new GetFateParser();
        BaseHttpRequest rgesterRequest = new BaseHttpRequest(url, params, parser, getBaseActivity());
        rgesterRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                fateLoadingNow = false;
                if (result == null) return;
                HashMap<String, Object> rtnMap = (HashMap) result;
                Object next = rtnMap.get("hasNext");
                if (next != null) fateHasNext = (Boolean) next;
                Object ff = rtnMap.get("fateList");
                if (ff != null) {
                    if (fateLoading.getVisibility() == View.VISIBLE)
                        fateLoading.setVisibility(View.GONE);
                    if (fateBottomLayout.getVisibility() != View.VISIBLE)
                        fateBottomLayout.setVisibility(View.VISIBLE);
                    ArrayList<FateInfo> fateList = (ArrayList<FateInfo>) ff;
                    // && binds tighter than ||, so cards are appended when the offset is non-zero
                    // and differs from the skip count, or after a wrap. For example, the first
                    // open at offset 0 replaces the stack, a reopen at offset 5 after 5 swipes
                    // also replaces it, and paging on to 35 appends.
                    if (fateStartIndex != 0 && fateStartIndex != fateSkipCount || fateReset) {
                        fateCardStack.setMoreData(fateList);
                    } else {
                        fateCardStack.setDatas(fateList);
                    }
                }
            }
        });
    }
    /**
     * Sends a JSON request to the closeness path with the current user's id appended; the response
     * is ignored.
     */
    private void reportFateClose() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.closenessDestinyPath + "/" +
                PrefsStore.getUserInfo(getActivity()).getUserId(), 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest rgesterRequest = new BaseHttpRequest(url, params, parser, getBaseActivity());
        rgesterRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Tapping the bubble hides it while the popup is open; the popup's dismiss listener
            // shows it again.
            case R.id.rlv_fate_anchor_bg:
                fateBgLayout.setVisibility(View.GONE);
                showFatePopup();
                break;

            // Closing the bubble stops the rotation, so only new fate data brings the bubble back.
            case R.id.iv_fate_close:
                if (fateTimer != null) {
                    fateTimer.cancel();
                    fateTimer = null;
                }
                fateBgLayout.setVisibility(View.GONE);
                reportFateClose();
                break;
            // Closing the anchor guide is tracked with the guide's room id and sends the same
            // close report as the bubble.
            case R.id.iv_follow_anchor_close:
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Navigation")
                        .withPage("Home")
                        .withAction("CancelFloatingRoom")
                        .withType(EventType.Click)
                        .withParam("roomId", "" + guideRoomId)
                        .build());
                anchorGuideLayout.setVisibility(View.GONE);
                reportFateClose();
                break;

            // The button's tag holds the ref URL stored by showSuspendButton.
            case R.id.iv_suspend:
                if(Utils.isFastDoubleClick()) return;
                openSuspendDialog((String) view.getTag());
                break;
        }
    }

    /**
     * Creates a new web dialog on every open and hides the button while it is up. On dismiss, the
     * button comes back only if its expiry has not passed in the meantime.
     */
    private void openSuspendDialog(String suspendUrl) {
        suspendDialog = new FloatWebDialog(getBaseActivity(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!suspendExpired) suspendButton.setVisibility(View.VISIBLE);
            }
        });
        suspendDialog.loadUrl(suspendUrl);
        suspendButton.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        // Stops the banner rotation and the preview whenever the fragment leaves the foreground;
        // onResume restarts both.
        roomListView.stopPosterScroll();
        stopPlaying();
        super.onPause();
    }

    /**
     * Delivered on the main thread. A scroll event re-sorts videoItems only when its size has
     * changed since the last sort, then re-picks the preview for the new visible range. The poster
     * event stops or starts the banner rotation. The uninit event drops the player and its
     * callback, so the next playCurrentVideo calls initZegoSdk again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(CategoryRoomFragmentItem item) {
        switch (item.getKey()) {
            case "LISTVIEW_ONSCROLL":
                int size = videoItems.size();
                if (size == 0) return;
                if (roomListView != null) {
                    if (tagBean == null) tagBean = new TagBean();
                    if (lastListSize != size) {
                        sortVideoItems();
                        lastListSize = size;
                    }
                    playCurrentVideo();
                }
                break;
            case "CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER":
                boolean stop = (boolean) item.getValue();
                if (stop) {
                    roomListView.stopPosterScroll();
                } else {
                    Log.e("------>>>","startPosterScroll111");
                    roomListView.startPosterScroll();
                }
                break;
            case "UNINIT_ZEGO_SDK":
                zegoManager = null;
                zegoCallback = null;
                break;
        }

    }

    /**
     * Orders items by list row and then by position within the row, so playCurrentVideo's loop,
     * which takes the first item in range, previews the topmost, leftmost visible item.
     */
    private void sortVideoItems() {
        Collections.sort(videoItems, (item, item2) -> {
            if (item.getListViewPosition() != item2.getListViewPosition())
                return item.getListViewPosition() - item2.getListViewPosition();
            else
                return item.getItemPosition() - item2.getItemPosition();
        });
    }





    /**
     * Inner receiver, so each action acts directly on this fragment's views and fields. The fate
     * reset action clears all paging state, dismisses the popup, stops the rotation and hides both
     * the bubble and the guide.
     */
    public class ShowActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alsania.show_anchor".equals(intent.getAction())) {
                String anchor = intent.getStringExtra("msg");
                showAnchorGuide(anchor);
            } else if ("com.alsania.fate".equals(intent.getAction())) {
                String anchor = intent.getStringExtra("msg");
                showFateData(anchor);
            } else if ("com.alsania.push_down_the_line".equals(intent.getAction())) {
                fateStartIndex = 0;
                fateSkipCount = 0;
                fateReset = false;
                if (fatePopup != null) fatePopup.dismiss();
                if (fateBgLayout != null) {
                    if (fateTimer != null) {
                        fateTimer.cancel();
                        fateTimer = null;
                    }
                    fateBgLayout.setVisibility(View.GONE);
                }
                if (anchorGuideLayout != null) anchorGuideLayout.setVisibility(View.GONE);
            } else if ("com.alsania.suspend_button".equals(intent.getAction())) {
                String suspend = intent.getStringExtra("msg");
                showSuspendButton(suspend);
            }
        }
    }
    /**
     * Looks up the button on first use. The cached data is cleared before parsing, so it is
     * applied only once. The button is shown only if its expiry, in epoch seconds, is still ahead:
     * for example, an expiry 100 s in the future shows it and hides it 100000 ms later. A missing
     * expiry reads as 0 and shows nothing.
     */
    private void showSuspendButton(String data) {
        if (suspendButton == null) {
            suspendButton = (ImageView) findViewById(R.id.iv_suspend);
            suspendButton.setOnClickListener(this);
        }
        PrefsStore.setSuspendButtonData("");
        try {
            JSONObject object = new JSONObject(data);
            long expire = object.optLong("expire");
            long dt = expire - System.currentTimeMillis() / 1000;
            Log.i("tag", "--1004---->>" + dt);
            if (dt > 0) {
                String picture = object.optString("bg");
                suspendExpired = false;
                // An earlier hide task is removed first, so a newer expiry is not cut short by the
                // older timer.
                suspendButton.removeCallbacks(suspendHideTask);
                suspendButton.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(getActivity()).displayImage(picture, suspendButton);
                suspendButton.setTag(object.optString("ref"));
                suspendHideTask = new Runnable() {
                    @Override
                    public void run() {
                        if (suspendButton == null) return;
                        suspendExpired = true;
                        suspendButton.setVisibility(View.GONE);
                    }
                };
                suspendButton.postDelayed(suspendHideTask, dt * 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the live URL for the item at playPosition. The position is captured at request time
     * so the response can be dropped if the preview has moved on. playingRoomId is set before the
     * request, so stopPlaying can target this room even before a stream starts.
     */
    private void requestPlayUrl() {
        final int position = playPosition;
        VideoItem video = findVideoItemAtPlayPosition();
        if (videoItems == null || video == null) return;

        playingRoomId = video.getRoomId();
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/yrooms/%d/mediaurlapp", video.getRoomId()), 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                handlePlayUrlResponse(result, position);
            }
        });
    }

    /**
     * A non-zero status resets the play state. If the room is live, playback starts only if the
     * same item is still chosen and the tab is still visible, and the retry count is cleared. If
     * the room is not live, the item is removed from videoItems and the play state is reset, so
     * the next pass picks a different item.
     */
    protected void handlePlayUrlResponse(Object result, int position) {
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject) result;
            int code = object.optInt("statuscode");
            if (code != 0) {
                resetPlayState();
                return;
            }
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                boolean onShow = data.optBoolean("onShow");
                String streamUrl = data.optString("mediaUrlApp");
                int roomId = data.optInt("roomid");
                VideoItem video = findVideoItemAtPlayPosition();
                if (onShow) {
                    if (video == null || position != playPosition || !visibleToUser) return;
                    video.setUrl(streamUrl);
                    video.setRoomId(roomId);
                    tagBean.setRoomId(roomId);
                    int userid = PrefsStore.getCurrentUser().getUserId();
                    zegoManager.startPlay(roomId, "" + userid, streamUrl, false, playerView, zegoCallback);
                    retryCount = 0;
                } else {
                    if (video != null) videoItems.remove(video);
                    resetPlayState();
                }
            }
        }
    }

    /**
     * Picks the first sorted item whose row (list position + 1) lies in the visible range. For
     * example, an item at list position 3 gives row 4; with rows 2 to 6 visible it is chosen and
     * playPosition becomes 3. When the same room is already showing, it returns without
     * restarting. Otherwise it marks the item for playback and notifies the adapter, whose play
     * listener starts the stream.
     */
    private void playCurrentVideo() {
        if (!visibleToUser || roomListView == null || videoItems.size() == 0) return;
        updatePositionRange();
        // A null callback means the player was released through the uninit event, so the player is
        // fetched again; otherwise only a new callback is built.
        if (zegoCallback == null) {
            initZegoSdk();
        } else {
            createZegoCallback();
        }
        for (int i = 0; i < videoItems.size(); i++) {
            int position = videoItems.get(i).getListViewPosition() + 1;
            if (position >= tagBean.getFirstVisiblePosition() &&
                    position <= tagBean.getLastVisiblePosition()) {
                // A candidate row above the current play row stops the current preview before
                // switching.
                if (position < tagBean.getPlayPosition()) {
                    stopPlaying();
                }
                if (tagBean.getRoomId() == videoItems.get(i).getRoomId() && playerView != null &&
                        playerView.getVisibility() == View.VISIBLE) return;
                tagBean.setRoomId(videoItems.get(i).getRoomId());
                tagBean.setPlayPosition(position);
                playPosition = position - 1;
                videoItems.get(i).getRoomInfo().setPlayVideo(true);
                roomAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void initZegoSdk() {
        // Gets the player singleton and builds a callback for it; the user info lookup result is
        // not used.
        PrefsStore.getUserInfo(ShowSelfApp.getContext()).getUserId();
        zegoManager = PlayManager.getInstance();
        createZegoCallback();
    }

    private void createZegoCallback() {
        zegoCallback = new PlayManager.PlayerCallback() {
            @Override
            public void stop() {
            }

            // Any event stops the audio; a non-zero code also goes through the retry path.
            @Override
            public void onEventCode(int code) {
                zegoManager.stopAudio();
                //SDK错误码
                if (code != 0){
                    retryPlay();
                }
            }

            @Override
            public void onVideoSizeChanged(String streamID, int width, int height) {
            }

            @Override
            public void onVideoFirstFrame(String streamID) {
            }

            // The texture view is revealed only when the stream id contains the room id of the
            // item at playPosition, so a frame whose stream id lacks that room id leaves the view
            // hidden.
            @Override
            public void onAudioFirstFrame(String streamID) {
                VideoItem video = findVideoItemAtPlayPosition();
                if (video != null && !TextUtils.isEmpty(streamID) && streamID.contains("" + video.getRoomId()) &&
                        playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Returns the first item whose list position equals playPosition, or null when there is none.
     */
    private VideoItem findVideoItemAtPlayPosition() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).getListViewPosition() == playPosition) {
                return videoItems.get(i);
            }
        }
        return null;
    }

    /**
     * Does nothing without a network. Otherwise it allows two retries through message 1210, each
     * of which requests a fresh URL; the third failure resets both the counter and the play state.
     */
    private void retryPlay() {
        if (!Utils.isNetworkAvailable(context)) return;
        if (retryCount < 2) {
            retryCount++;
            if (null != uiHandler) uiHandler.sendEmptyMessage(1210);
        } else {
            retryCount = 0;
            resetPlayState();
        }
    }

    /**
     * Stops the preview once its row scrolls outside the visible range, then stores the new range
     * for playCurrentVideo. A play position of -1 after a reset is below any range, which can
     * trigger a stop while a player exists.
     */
    public void updatePositionRange() {
        int firstVisiblePosition = roomListView.getFirstVisiblePosition();
        int lastVisiblePosition = roomListView.getLastVisiblePosition();

        if (tagBean == null) tagBean = new TagBean();
        if (tagBean.getPlayPosition() < firstVisiblePosition ||
                tagBean.getPlayPosition() > lastVisiblePosition) {
            if (zegoManager != null) stopPlaying();
        }
        tagBean.setFirstVisiblePosition(firstVisiblePosition);
        tagBean.setLastVisiblePosition(lastVisiblePosition);
    }

    /**
     * Hides the texture view and clears the item's play flag only when a matching item and a view
     * both exist. The stream is stopped even when no item matches, as long as a player exists.
     */
    private void stopPlaying() {
        VideoItem video = findVideoItemAtPlayPosition();
        if (video != null && playerView != null) {
            video.getRoomInfo().setPlayVideo(false);
            playerView.setVisibility(View.GONE);
            roomAdapter.notifyDataSetChanged();
        }
        if (zegoManager == null) return;
        // The stream is stopped by playingRoomId, the room of the last stream started or URL
        // request, not by the item found above.
        zegoManager.stopPlayer(playingRoomId + "", true);
        resetPlayState();
    }

    /**
     * Sets playPosition to 0 and clears the tag to -1 so that the next playCurrentVideo does not
     * treat any room as already playing.
     */
    private void resetPlayState() {
        playPosition = 0;
        if (tagBean == null) return;
        tagBean.setRoomId(-1);
        tagBean.setPlayPosition(-1);
    }

    /**
     * 刷新进入页面，下拉刷新后，列表刷新时调用
     */
    private void trackRoomListShown(String type, LinkedList<ShowRoomThemeInfo> data) {
        // Only the two refresh types are tracked, as a view or a flip-down; any other type returns
        // without an event.
        EventType eventType = null;
        if ("enter_refresh".equals(type)) {
            eventType = EventType.View;
        } else if ("dropdown_refresh".equals(type)) {
            eventType = EventType.FlipDown;
        }
        if (eventType == null) return;
        // Collects the room ids of every theme, in list order, into one JSON array string.
        JSONArray jay = new JSONArray();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                List<ShowRoomInfo> showRoomInfos = data.get(i).roominfolist;
                if (showRoomInfos != null && showRoomInfos.size() > 0) {
                    for (int j = 0; j < showRoomInfos.size(); j++) {
                        jay.put(showRoomInfos.get(j).roomid);
                    }
                }
            }
        }
        String tabName = "1";
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Navigation")
                .withPage("Tabs")
                .withAction("RoomList")
                .withType(eventType)
                .withParam("tabName", tabName)
                .withParam("rooms", jay.toString())
                .build());
    }
    /**
     * Tracks a load-more page as a flip-up event with that page's room ids; an empty or null page
     * sends an empty array.
     */
    private void trackRoomListFlipUp(LinkedList<ShowRoomInfo> roomInfos) {
        JSONArray jay = new JSONArray();
        if (roomInfos != null && roomInfos.size() > 0) {
            for (int j = 0; j < roomInfos.size(); j++) {
                jay.put(roomInfos.get(j).roomid);
            }
        }
        String tabName = "1";
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Navigation")
                .withPage("Tabs")
                .withAction("RoomList")
                .withType(EventType.FlipUp)
                .withParam("tabName", tabName)
                .withParam("rooms", jay.toString())
                .build());

    }
}
