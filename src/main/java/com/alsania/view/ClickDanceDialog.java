/*
 * Builds a two-tab view for the current room: one tab pages through the dance cards a viewer can
 * buy, and the other pages through the dances already requested. Each tab fills through
 * pull-to-refresh and by scrolling to its end. createView must run first, because it inflates the
 * layout, wires both lists to their adapters and footers, and starts a refresh on the first tab.
 * Each load posts a numbered ServiceTask through the activity with the shared handler, and
 * onResult dispatches every reply by that number, updating each tab's paging state and adapter.
 * Tapping a dance card asks for confirmation with the alert text from the last list reply, then
 * sends a purchase whose reply updates the coin balance or offers recharge.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.CheckSongAdapter;
import com.alsania.adapter.ClickSongAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SelectSongInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Display dance cards and dance checklists
 */
public class ClickDanceDialog implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
    private TextView clickSongTab;
    private TextView selectSongTab;
    private View clickSongIndicator;
    private View selectSongIndicator;
    /**
     * Bar that slides between the two tab indicators when the tab changes; its translationX holds
     * its offset from the laid-out position.
     */
    private View slideIndicator;
    private TextView tipsView;
    private RelativeLayout clickSongLayout;
    private RelativeLayout selectSongLayout;
    private ListView clickSongList;
    private ListView selectSongList;
    private PullToRefreshView clickSongRefresh;
    private PullToRefreshView selectSongRefresh;
    /**
     * The load methods set state 1 while a later page is fetched and state 0 for a first page;
     * onResult sets 0 while more pages remain and 2 once none do.
     */
    private LoadMoreFooter clickSongFooter;
    private LoadMoreFooter selectSongFooter;
    private ClickSongAdapter clickSongAdapter;
    private CheckSongAdapter selectSongAdapter;
    /**
     * 1 selects the dance-card tab and 2 the requested-dances tab. Both lists share this object as
     * refresh and scroll listener, so the handlers use this value to decide which list to load.
     */
    private int currentTab;
    /**
     * Last scroll state reported by either list; onScroll returns early while it is idle, so only
     * active scrolling starts a page load.
     */
    private int scrollState;
    /**
     * Number of rows received so far for each list, sent as startindex. A refresh resets it to 0,
     * which makes the next successful reply replace the rows instead of appending.
     */
    private int clickSongStartIndex;
    private int selectSongStartIndex;
    /**
     * Rows accumulated across pages for each tab; they are handed to the adapters after each
     * successful reply.
     */
    ArrayList<ClickSongInfo> clickSongs = new ArrayList<ClickSongInfo>();
    ArrayList<SelectSongInfo> selectSongs = new ArrayList<SelectSongInfo>();
    /**
     * Rows asked for per page; a reply with fewer rows than this ends paging for that tab.
     */
    private int pageSize = 20;
    private boolean clickSongLoading = false;
    private boolean selectSongLoading = false;
    /**
     * Set when a refresh is asked for while a load is in flight. The reply to that load is then
     * dropped, and a fresh first page is requested instead.
     */
    private boolean clickSongRefreshPending = false;
    private boolean selectSongRefreshPending = false;

    /**
     * Cleared once a page comes back short or empty, after which onScroll stops loading; a refresh
     * that returns a full page sets it again.
     */
    private boolean clickSongHasMore = true;
    private boolean selectSongHasMore = true;

    private AudioShowActivity activity;
    /**
     * Filled from the last successful dance-card reply: tips is shown above the list, and
     * alertMessage becomes the text of the purchase confirmation.
     */
    private String tips;
    private String alertMessage;
    private int pointCoin;
    private DanceClickListener danceClickListener;
    private PopupDialog listener;
    private final LoginResultInfo loginInfo;

    /**
     * The activity must be an AudioShowActivity, because the cast throws otherwise; no views exist
     * until createView is called.
     */
    public ClickDanceDialog(Activity activity, PopupDialog listener, LoginResultInfo loginInfo) {
        this.activity = (AudioShowActivity) activity;
        this.listener = listener;
        this.loginInfo = loginInfo;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so every
     * reply passed to addTask is handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onResult reads what as the task number and obj as the result map.
            onResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Runs for every reply. It first dismisses the progress indicator and tells RequestDispatcher
     * the request is done, then branches on the task number; a null result skips the branch
     * entirely.
     */
    @SuppressWarnings("unchecked")
    private void onResult(Object... params) {
        Utils.dismissProgress(activity);
        RequestDispatcher.finishRequest(activity);
        int task = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            // Each branch reads an integer status code from the reply, and 0 means success in
            // every branch.
            int statuscode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (task) {
                // Reply to a purchase sent by sendClickSongRequest.
                case 30009:
                    if (statuscode == 0) {
                        Utils.showToastResId(activity, R.string.toast_text_dance_succeed);
                        // The balance in the reply replaces the one held in the activity's base
                        // info.
                        int money = (Integer) result.get("newMoney");//Last gold currency
                        activity.mBaseInfo.setMoney(money);
                    } else if (statuscode == -300) {//Insufficient gold coins
                        Utils.createPopupWindowSimple(activity, null, message, "取消", Color.parseColor("#007aff"),
                                "获取秀币", Color.parseColor("#007aff"), new UserActionListener() {
                                    @Override
                                    public void userAction(boolean cancel) {
                                        if (!cancel) {
                                            Tracker.getInstance().track(TrackEventBuilder.create().
                                                    withCategory("TreasureBox").withPage("DanceReqPage").withAction("Charge").withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                                            ActivityLauncher.openRechargeDefault(activity);
                                        } else {
                                            Tracker.getInstance().track(TrackEventBuilder.create().
                                                    withCategory("TreasureBox").withPage("DanceReqPage").withAction("CancelCharge").withType(EventType.Click).withParam("roomId", activity.getRoomId()).build());
                                        }
                                    }
                                });
                    } else {
                        Utils.showToast(activity, message);
                    }
                    break;
                // Reply to loadClickSongs; the loading flag is cleared first so that the reload
                // below, or a later scroll, can start a new request.
                case 30007://Dance Card list
                    clickSongLoading = false;
                    // A refresh came in while this page was loading, so this reply is discarded
                    // and the first page is fetched again. The header stays in its refreshing
                    // state until that next reply.
                    if (clickSongRefreshPending) {
                        clickSongRefreshPending = false;
                        clickSongStartIndex = 0;
                        loadClickSongs();
                        break;
                    }
                    clickSongRefresh.onHeaderRefreshComplete();
                    if (statuscode == 0) {
                        ArrayList<ClickSongInfo> list = (ArrayList<ClickSongInfo>) result.get("songlist");
                        // The alert text stored here is what DanceClickListener needs before it
                        // offers a purchase.
                        pointCoin = (Integer) result.get("pointCoin");
                        alertMessage = (String) result.get("alert");
                        tips = (String) result.get("tips");
                        setTips(tips);
                        // A start index of 0 means a first page or a refresh, so the old rows are
                        // replaced rather than extended.
                        if (clickSongStartIndex == 0) {
                            clickSongs.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            clickSongs.addAll(list);
                            // With pageSize 20, a first reply of 20 rows keeps hasMore true and
                            // moves the start index to 20. A following reply of 7 rows clears
                            // hasMore and leaves the index at 27.
                            clickSongHasMore = list.size() >= pageSize;
                            clickSongStartIndex += list.size();
                        } else {
                            // An empty or missing list ends paging; earlier rows stay unless this
                            // was a first page, which already cleared them above.
                            clickSongHasMore = false;
                        }
                        if (clickSongHasMore) {
                            clickSongFooter.setState(0);
                        } else {
                            clickSongFooter.setState(2);
                        }
                        clickSongAdapter.setSongs(clickSongs);
                        clickSongAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(activity, message);
                    }
                    break;
                // Same paging flow as the dance-card branch, driven by loadSelectSongs, except
                // that the reply carries only the row list under pointSongList.
                case 30008://Requested dances list
                    selectSongLoading = false;
                    if (selectSongRefreshPending) {
                        selectSongRefreshPending = false;
                        selectSongStartIndex = 0;
                        loadSelectSongs();
                        break;
                    }
                    selectSongRefresh.onHeaderRefreshComplete();
                    if (statuscode == 0) {
                        ArrayList<SelectSongInfo> list = (ArrayList<SelectSongInfo>) result.get("pointSongList");
                        if (selectSongStartIndex == 0) {
                            selectSongs.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            selectSongs.addAll(list);
                            selectSongHasMore = list.size() >= pageSize;
                            selectSongStartIndex += list.size();
                        } else {
                            selectSongHasMore = false;
                        }
                        if (selectSongHasMore) {
                            selectSongFooter.setState(0);
                        } else {
                            selectSongFooter.setState(2);
                        }
                        selectSongAdapter.setSongs(selectSongs);
                        selectSongAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(activity, message);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Set up tips for dance
     */
    private void setTips(String text) {
        // Turns each two-character backslash-n sequence from the server text into a real line
        // break. It reads the tips field rather than its argument, and the only caller passes that
        // same field.
        text = tips.replace("\\n", "\n");
        tipsView.setText(text);
    }

    /**
     * Must be called before any request is sent, because onResult and the load methods use the
     * views, adapters and footers set up here.
     */
    public View createView() {
        View view = View.inflate(activity, R.layout.show_clickdance_dialog, null);
        bindViews(view);
        return view;
    }

    /**
     * Binding controls
     */
    private void bindViews(View view) {
        clickSongTab = (TextView) view.findViewById(R.id.tv_click_song_portrait);
        tipsView = (TextView) view.findViewById(R.id.tv_dance_tips);
        selectSongTab = (TextView) view.findViewById(R.id.tv_select_song_portrait);
        clickSongIndicator = view.findViewById(R.id.tab_indicator_click_song);
        slideIndicator = view.findViewById(R.id.tab_indicator_move);
        selectSongIndicator = view.findViewById(R.id.tab_indicator_select_song);
        clickSongTab.setOnClickListener(this);
        selectSongTab.setOnClickListener(this);
        // Tab 1 is active from the start, which matches the refresh that this method starts on the
        // dance-card view.
        currentTab = 1;
        clickSongRefresh = (PullToRefreshView) view.findViewById(R.id.refresh_clicksong);
        selectSongRefresh = (PullToRefreshView) view.findViewById(R.id.refresh_checksong);
        clickSongLayout = (RelativeLayout) view.findViewById(R.id.rl_clicksong);
        selectSongLayout = (RelativeLayout) view.findViewById(R.id.rl_checksong);
        clickSongList = (ListView) view.findViewById(R.id.lv_clicksong);
        selectSongList = (ListView) view.findViewById(R.id.lv_checksong);
        selectSongAdapter = new CheckSongAdapter(activity);
        selectSongFooter = new LoadMoreFooter(activity);
        // The footer row counts in the list's totalItemCount, and onScroll relies on that to
        // detect the end of the list.
        selectSongList.addFooterView(selectSongFooter.getView());
        selectSongList.setAdapter(selectSongAdapter);
        // Both lists report to this same listener, so onScroll picks the list to page by
        // currentTab, not by its view argument.
        selectSongList.setOnScrollListener(this);
        danceClickListener = new DanceClickListener();
        // Dance-card rows send their clicks to danceClickListener, which leads to the purchase
        // flow.
        clickSongAdapter = new ClickSongAdapter(danceClickListener, activity, true);
        clickSongFooter = new LoadMoreFooter(activity);
        clickSongList.addFooterView(clickSongFooter.getView());
        clickSongList.setAdapter(clickSongAdapter);
        clickSongList.setOnScrollListener(this);
        clickSongRefresh.setOnHeaderRefreshListener(this);
        selectSongRefresh.setOnHeaderRefreshListener(this);
        // Starts a header refresh on the dance-card view; onHeaderRefresh is registered above as
        // its listener.
        clickSongRefresh.headerRefreshing();
    }

    /**
     * Sends the request for the chosen dance
     */
    private void sendClickSongRequest(int position) {
        // The value sent as songId is the tag or view id that DanceClickListener chose.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomid", activity.getRoomId());
        params.put("uid", loginInfo.getUserId());
        params.put("nickname", loginInfo.getUserName());
        params.put("songId", position);
        // Task 30009 routes the reply to the purchase branch of onResult.
        ServiceTask task = new ServiceTask(30009, params);
        activity.addTask(task, activity, handler);
    }

    /**
     * Load ClickSong
     */
    private void loadClickSongs() {
        // The loading flag keeps a second request from starting while one is in flight. It is
        // cleared when the reply arrives.
        if (!clickSongLoading) {
            clickSongLoading = true;
            if (clickSongStartIndex == 0) {
                clickSongFooter.setState(0);
            } else {
                clickSongFooter.setState(1);
            }
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("roomid", activity.getRoomId());
            // startindex is the count of rows already held, so each request asks for the next
            // pageSize rows after them.
            params.put("startindex", clickSongStartIndex);
            params.put("recordnum", pageSize);
            ServiceTask task = new ServiceTask(30007, params);
            activity.addTask(task, activity, handler);
        }
    }

    /**
     * Load the requested dances list
     */
    private void loadSelectSongs() {
        if (!selectSongLoading) {
            selectSongLoading = true;
            if (selectSongStartIndex == 0) {
                selectSongFooter.setState(0);
            } else {
                selectSongFooter.setState(1);
            }
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("roomid", activity.getRoomId());
            params.put("startindex", selectSongStartIndex);
            params.put("recordnum", pageSize);
            // isAnchor is sent as 0 on every request made from this method.
            params.put("isAnchor", 0);
            ServiceTask task = new ServiceTask(30008, params);
            activity.addTask(task, activity, handler);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a page is loading, the refresh waits for that reply.
        if (currentTab == 1 && clickSongLoading) {
            clickSongRefreshPending = true;
        } else if (currentTab == 1) {
            // Resetting the start index makes the coming reply replace the list instead of
            // appending to it.
            clickSongStartIndex = 0;
            loadClickSongs();
        } else if (currentTab == 2 && selectSongLoading) {
            selectSongRefreshPending = true;
        } else if (currentTab == 2) {
            selectSongStartIndex = 0;
            loadSelectSongs();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Idle callbacks are ignored, so a list that merely lays out with its footer visible does
        // not page on its own.
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // True when the last visible position is the last adapter position, footer included. For
        // example, first 10, 5 visible and 15 total give 14 == 14.
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (currentTab == 1) {
                // A further page loads only while the server has returned full pages and no
                // request for this tab is in flight.
                if (clickSongHasMore && !clickSongLoading) {
                    loadClickSongs();
                }
            } else if (currentTab == 2) {
                if (selectSongHasMore && !selectSongLoading) {
                    loadSelectSongs();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A single field for both lists; only the active tab's list is visible, so its state is
        // the one stored.
        this.scrollState = scrollState;
    }

    @Override
    public void onClick(View v) {
        // Tab taps: each branch switches layouts, slides the bar to the chosen tab and reloads
        // that tab from its first page.
        switch (v.getId()) {
            case R.id.tv_click_song_portrait:
                // A hidden indicator means this tab is not the active one, so tapping the active
                // tab does nothing.
                if (!clickSongIndicator.isShown()) {
                    currentTab = 1;
                    clickSongLayout.setVisibility(View.VISIBLE);
                    selectSongLayout.setVisibility(View.GONE);
                    // The other indicator is hidden at once, so only the sliding bar marks the
                    // selection while it moves.
                    selectSongIndicator.setVisibility(View.GONE);
                    int[] des = new int[2];
                    clickSongIndicator.getLocationInWindow(des);
                    int desX = des[0];
                    int[] ori = new int[2];
                    slideIndicator.getLocationInWindow(ori);
                    int oriX = ori[0];

                    // The bar's window x includes its current translation, so going from oriX -
                    // desX to 0 carries it from where it stands back to its untranslated place.
                    // For example, a bar at 300 and an indicator at 40 animate from 260 to 0.
                    ValueAnimator animator = ObjectAnimator.ofFloat(slideIndicator, "translationX", oriX - desX, 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            slideIndicator.setTranslationX((float) animation.getAnimatedValue());
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The tab's own indicator appears only once the slide ends.
                            clickSongIndicator.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.setDuration(200);
                    animator.start();
                    clickSongTab.setTextColor(Color.parseColor("#e22f5a"));
                    selectSongTab.setTextColor(Color.parseColor("#505050"));
                    // Each switch reloads this tab from its first page through onHeaderRefresh.
                    clickSongRefresh.headerRefreshing();
                }
                break;
            case R.id.tv_select_song_portrait:
                if (!selectSongIndicator.isShown()) {
                    currentTab = 2;
                    clickSongLayout.setVisibility(View.GONE);
                    selectSongLayout.setVisibility(View.VISIBLE);
                    clickSongIndicator.setVisibility(View.GONE);
                    int[] des = new int[2];
                    selectSongIndicator.getLocationInWindow(des);
                    int desX = des[0];
                    int[] ori = new int[2];
                    slideIndicator.getLocationInWindow(ori);
                    int oriX = ori[0];

                    // Starting at 0 places the bar at its untranslated position, and desX - oriX
                    // lines it up with the requested-dances indicator. For example, an indicator
                    // at 300 and a bar at 40 give an end offset of 260.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(slideIndicator, "translationX", 0, desX - oriX);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            slideIndicator.setTranslationX((float) animation.getAnimatedValue());
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            selectSongIndicator.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.setDuration(200);
                    animator.start();
                    clickSongTab.setTextColor(Color.parseColor("#505050"));
                    selectSongTab.setTextColor(Color.parseColor("#e22f5a"));
                    // Switching here also reloads the requested-dances list from its first page.
                    selectSongRefresh.headerRefreshing();
                }
                break;
        }
    }

    /**
     * Handles clicks on dance items
     */
    class DanceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final int buyType;
            // The dance id comes from the view's tag when one is set, which must then be an
            // Integer, and otherwise from the view id.
            if (v.getTag() == null) {
                buyType = v.getId();
            } else {
                buyType = (int) v.getTag();
            }
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("DanceReqPage").
                    withAction("BuyDance").withType(EventType.Click).withParam("danceId", buyType).withParam("roomId", activity.getRoomId()).build());
            // Until a dance-card reply has supplied an alert text, a click is only tracked and no
            // purchase request is sent.
            if (alertMessage != null) {
                Utils.createPopupWindowSimple(activity, null, alertMessage, "取消", Color.parseColor("#007aff"),
                        "确定", Color.parseColor("#007aff"), new UserActionListener() {
                            @Override
                            public void userAction(boolean cancel) {
                                if (!cancel) {
                                    Tracker.getInstance().track(TrackEventBuilder.create().
                                            withCategory("TreasureBox").withPage("DanceReqPage").withAction("ConfirmSendDanceReq").withType(EventType.Click).
                                            withParam("danceId", buyType).withParam("roomId", activity.getRoomId()).build());
                                    // The purchase goes out only after confirmation, and its reply
                                    // is handled by the task 30009 branch of onResult.
                                    sendClickSongRequest(buyType);
                                } else {
                                    Tracker.getInstance().track(TrackEventBuilder.create().
                                            withCategory("TreasureBox").withPage("DanceReqPage").withAction("CancelSendDanceReq").withType(EventType.Click).
                                            withParam("danceId", buyType).withParam("roomId", activity.getRoomId()).build());
                                }
                            }
                        });
            }
        }
    }
}
