/*
 * Builds a two-tab song-request panel for AudioShowActivity. One tab pages through the room's
 * requestable songs and lets the user either buy one or type a song name. The other tab pages
 * through a second list, read from the pointSongList field of its reply. Both lists load pageSize
 * rows at a time through activity.addTask, and each reply comes back on the handler into
 * onMessage, which branches on the request code. Each list keeps its own offset, in-flight flag,
 * pending-refresh flag and has-more flag, and pull-to-refresh, scrolling to the end and tab
 * switches all load through loadClickSongs or loadCheckSongs under those flags. Requests for a
 * listed song and for a typed name share one reply code, so both end in the same success, balance
 * and error handling.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.CheckSongAdapter;
import com.alsania.adapter.ClickSongAdapter;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SelectSongInfo;
import com.alsania.config.ActivityLauncher;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对应 show_clicksong_dialog.xml 文件
 */
public class ClickSongPanel implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * 点歌
     */
    private static final int GET_SONG_LIST = 30000;
    /**
     * 点歌审核
     */
    private static final int GET_SONG_STATUS = 30001;
    /**
     * 发送点歌申请
     */
    private static final int UPLOAD_SONG_STATUS = 30002;
    private RelativeLayout clickSongLayout;
    private View clickSongIndicator;
    private TextView clickSongTab;
    private TextView selectSongTab;
    private View selectSongIndicator;
    private View tabIndicatorMove;
    private EditText songInput;
    private Button sendButton;
    private ListView clickSongListView;
    private ListView checkSongListView;
    /**
     * Backing rows for the two adapters. Each list is cleared when a reply arrives for offset 0
     * and otherwise grows by appending pages, and the same list object is handed to its adapter
     * after every page.
     */
    ArrayList<ClickSongInfo> clickSongs = new ArrayList<ClickSongInfo>();
    ArrayList<SelectSongInfo> selectSongs = new ArrayList<SelectSongInfo>();
    private com.alsania.adapter.ClickSongAdapter clickSongAdapter;
    private com.alsania.adapter.CheckSongAdapter checkSongAdapter;
    /**
     * Offset sent as startindex for the next page of each list. It grows by the size of each
     * non-empty page and is reset to 0 by a refresh, so it equals the rows loaded since the last
     * refresh; for example, pages of 20 and 7 rows leave it at 27.
     */
    private int clickSongStartIndex;
    private int checkSongStartIndex;
    /**
     * Sent as recordnum with every page request; a reply with fewer rows than this marks that list
     * as finished.
     */
    private int pageSize = 20;
    private PullToRefreshView clickSongRefresh;
    private PullToRefreshView checkSongRefresh;
    private LoadMoreFooter clickSongFooter;
    private LoadMoreFooter checkSongFooter;
    /**
     * True while a page request for that list is in flight. The load methods return early while it
     * is set, and the reply handler clears it on both success and error status.
     */
    private boolean clickSongLoading = false;
    private boolean checkSongLoading = false;
    /**
     * Set when a pull-to-refresh arrives while that list is loading. The next successful reply for
     * the list is then dropped and the first page is requested again.
     */
    private boolean clickSongRefreshPending = false;
    private boolean checkSongRefreshPending = false;
    /**
     * Cleared once a page comes back empty or shorter than pageSize, after which onScroll stops
     * asking for more. A refresh that reads a full first page sets it again.
     */
    private boolean clickSongHasMore = true;
    private boolean checkSongHasMore = true;
    /**
     * Last state reported to onScrollStateChanged. One field serves both list views because both
     * share this listener.
     */
    private int scrollState;
    private RelativeLayout checkSongLayout;
    /**
     * 1 for the song tab and 2 for the second tab; it chooses which list refresh and scroll events
     * load, whatever view raised them.
     */
    private int currentTab;
    //申请信息描述
    private TextView tipsView;
    private AudioShowActivity activity;
    private PopupDialog listener;
    private final LoginResultInfo loginInfo;
    private String pointName;

    /**
     * The activity must be an AudioShowActivity, or the cast throws ClassCastException. Its room
     * id, addTask and mBaseInfo are used throughout the panel.
     */
    public ClickSongPanel(Activity activity, PopupDialog listener, LoginResultInfo loginInfo) {
        this.activity = (AudioShowActivity) activity;
        this.listener = listener;
        this.loginInfo = loginInfo;
    }

    /**
     * Created during construction with no Looper argument, so it binds to the constructing
     * thread's Looper, and replies are handled on that thread, where views may be changed.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Passes the request code from what and the reply map from obj as the first two
            // varargs of onMessage; arg1 is boxed as a third element.
            ClickSongPanel.this.onMessage(msg.what, msg.obj,
                    (Integer) msg.arg1);
        }
    };

    /**
     * Confirmation text from the last song-list reply. While it is null, both the send button and
     * buy clicks open no dialog and send nothing.
     */
    private String alertText;
    /**
     * Tips text from the last song-list reply, shown in tipsView.
     */
    private String tipsText;

    /**
     * Handles every reply: msg[0] is the request code and msg[1] is the reply map. In each branch
     * a status code of 0 means success and any other code carries a message for the user.
     */
    private void onMessage(Object... msg) {
        Utils.dismissProgress(activity);
        RequestDispatcher.cancelAll(activity);
        int flag = (Integer) msg[0];
        HashMap<String, Object> map = (HashMap<String, Object>) msg[1];
        if (map == null) return;
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String statusMessage = (String) map.get(ApiEndpoints.messageKey);
        switch (flag) {
            case GET_SONG_LIST:
                // Success clears the in-flight flag first, so that a pending refresh can issue its
                // own request through loadClickSongs.
                if (statusCode == 0) {
                    clickSongLoading = false;
                    // A refresh asked for during this load takes precedence: the page just
                    // received is discarded, the first page is requested instead, and
                    // onHeaderRefreshComplete is left for that later reply.
                    if (clickSongRefreshPending) {
                        clickSongRefreshPending = false;
                        clickSongStartIndex = 0;
                        loadClickSongs();
                        break;
                    }
                    clickSongRefresh.onHeaderRefreshComplete();
                    ArrayList<ClickSongInfo> list = (ArrayList<ClickSongInfo>) map.get("songlist");
                    alertText = (String) map.get("alert");
                    tipsText = (String) map.get("tips");
                    showTips(tipsText.replace("\\n", "\n"));
                    // A reply for offset 0 replaces all rows, so a refresh starts from an empty
                    // list rather than appending.
                    if (clickSongStartIndex == 0) {
                        clickSongs.clear();
                    }
                    if (list != null && !list.isEmpty()) {
                        clickSongs.addAll(list);
                        // Worked example with pageSize 20: a 20-row page keeps hasMore true and
                        // moves the offset from 0 to 20, and a following 7-row page clears hasMore
                        // and leaves the offset at 27.
                        clickSongHasMore = list.size() >= pageSize;
                        clickSongStartIndex += list.size();
                    } else {
                        clickSongHasMore = false;
                    }
                    // The footer gets state 0 while more pages remain and state 2 once paging has
                    // ended.
                    if (clickSongHasMore) {
                        clickSongFooter.setState(0);
                    } else {
                        clickSongFooter.setState(2);
                    }
                    clickSongAdapter.setSongs(clickSongs);
                    clickSongAdapter.notifyDataSetChanged();
                } else {
                    // On an error status the flag is cleared and the header closed, but the offset
                    // and rows stay. The same page is therefore asked for again on the next
                    // scroll, or from 0 on a refresh.
                    clickSongLoading = false;
                    clickSongRefresh.onHeaderRefreshComplete();
                    Utils.showToast(activity, statusMessage);
                }
                break;
            case GET_SONG_STATUS:
                if (statusCode == 0) {
                    checkSongLoading = false;
                    // Same pending-refresh rule as the song list: the received page is dropped and
                    // the first page is reloaded.
                    if (checkSongRefreshPending) {
                        checkSongRefreshPending = false;
                        checkSongStartIndex = 0;
                        loadCheckSongs();
                        break;
                    }
                    checkSongRefresh.onHeaderRefreshComplete();
                    // Rows come from pointSongList, and the offset, has-more flag and footer state
                    // follow the same rules as the song list above.
                    ArrayList<SelectSongInfo> list = (ArrayList<SelectSongInfo>) map.get("pointSongList");
                    if (checkSongStartIndex == 0) {
                        selectSongs.clear();
                    }
                    if (list != null && !list.isEmpty()) {
                        selectSongs.addAll(list);
                        checkSongHasMore = list.size() >= pageSize;
                        checkSongStartIndex += list.size();
                    } else {
                        checkSongHasMore = false;
                    }
                    if (checkSongHasMore) {
                        checkSongFooter.setState(0);
                    } else {
                        checkSongFooter.setState(2);
                    }
                    checkSongAdapter.setSongs(selectSongs);
                    checkSongAdapter.notifyDataSetChanged();
                } else {
                    checkSongLoading = false;
                    checkSongRefresh.onHeaderRefreshComplete();
                    Utils.showToast(activity, statusMessage);
                }
                break;
            case UPLOAD_SONG_STATUS:
                // Replies to both sendSong and requestPointSong land here. On success the typed
                // name is cleared and the newMoney value from the reply becomes the balance in the
                // activity's mBaseInfo.
                if (statusCode == 0) {
                    Utils.showToastResId(activity, R.string.toast_text_song_succeed);
                    songInput.setText("");
                    int money = (Integer) map.get("newMoney");
                    activity.mBaseInfo.setMoney(money);
                } else if (statusCode == -300) {
                    Utils.createPopupWindowSimple(activity
                            , null
                            , statusMessage
                            , "取消"
                            , Color.parseColor("#007aff")
                            , "获取秀币"
                            , Color.parseColor("#007aff")
                            , new UserActionListener() {

                                @Override
                                public void userAction(boolean okClick) {
                                    // The callback treats okClick false as the charge choice: it
                                    // records a Charge event and opens the default recharge
                                    // screen. A true answer records CancelCharge only.
                                    if (!okClick) {
                                        Tracker.getInstance().track(
                                                TrackEventBuilder.create()
                                                        .withCategory("TreasureBox")
                                                        .withPage("SongReqPage")
                                                        .withAction("Charge")
                                                        .withType(EventType.Click)
                                                        .withParam("roomId", activity.getRoomId())
                                                        .build()

                                        );
                                        ActivityLauncher.openRechargeDefault(activity);
                                    } else {
                                        Tracker.getInstance().track(
                                                TrackEventBuilder.create()
                                                        .withCategory("TreasureBox")
                                                        .withPage("SongReqPage")
                                                        .withAction("CancelCharge")
                                                        .withType(EventType.Click)
                                                        .withParam("roomId", activity.getRoomId())
                                                        .build()

                                        );
                                    }
                                }
                            });
                } else {
                    // Any other non-zero status is shown to the user as a toast with the server
                    // message.
                    Utils.showToast(activity, statusMessage);
                }
                break;
        }
    }

    /**
     * Shows tipsText in tipsView, with each literal backslash-n pair turned into a real line
     * break; for example, "a\nb" as sent becomes two lines.
     */
    private void showTips(String text) {
        String tips = tipsText.replace("\\n", "\n");
        tipsView.setText(tips);
    }


    /**
     * Inflates show_clicksong_dialog and binds it. Call this before any load, since replies and
     * clicks write to the fields it sets.
     */
    public View createView() {
        View convertView = View.inflate(activity, R.layout.show_clicksong_dialog, null);
        bindViews(convertView);
        return convertView;
    }

    /**
     * Looks up the views, wires both tab headers and the send button to this panel, and starts on
     * tab 1. Each list gets its footer added before setAdapter, which older Android versions
     * require, and gets this panel as its scroll listener.
     */
    private void bindViews(View v) {
        clickSongTab = (TextView) v.findViewById(R.id.tv_click_song_portrait);
        selectSongTab = (TextView) v.findViewById(R.id.tv_select_song_portrait);
        clickSongIndicator = v.findViewById(R.id.tab_indicator_click_song);
        tabIndicatorMove = v.findViewById(R.id.tab_indicator_move);
        tipsView = (TextView) v.findViewById(R.id.tv_song_tips);
        selectSongIndicator = v.findViewById(R.id.tab_indicator_select_song);
        clickSongTab.setOnClickListener(this);
        selectSongTab.setOnClickListener(this);
        currentTab = 1;
        clickSongRefresh = (PullToRefreshView) v.findViewById(R.id.refresh_clicksong);
        checkSongRefresh = (PullToRefreshView) v.findViewById(R.id.refresh_checksong);
        clickSongLayout = (RelativeLayout) v.findViewById(R.id.rl_clicksong);
        checkSongLayout = (RelativeLayout) v.findViewById(R.id.rl_checksong);
        songInput = (EditText) v.findViewById(R.id.tv_input_song);
        sendButton = (Button) v.findViewById(R.id.bt_clicksong_send);
        clickSongListView = (ListView) v.findViewById(R.id.lv_clicksong);
        checkSongListView = (ListView) v.findViewById(R.id.lv_checksong);
        sendButton.setOnClickListener(this);

        checkSongAdapter = new CheckSongAdapter(activity);
        checkSongFooter = new LoadMoreFooter(activity);
        checkSongListView.addFooterView(checkSongFooter.getView());
        checkSongListView.setAdapter(checkSongAdapter);
        checkSongListView.setOnScrollListener(this);
        // The buy listener must exist before ClickSongAdapter is built, because the adapter
        // receives it.
        buyListener = new SongBuyListener();
        clickSongAdapter = new ClickSongAdapter(buyListener, activity, false);
        clickSongFooter = new LoadMoreFooter(activity);
        clickSongListView.addFooterView(clickSongFooter.getView());
        clickSongListView.setAdapter(clickSongAdapter);
        clickSongListView.setOnScrollListener(this);

        clickSongRefresh.setOnHeaderRefreshListener(this);
        checkSongRefresh.setOnHeaderRefreshListener(this);
        // Starts the song tab in its header-refresh state. Page requests in this panel are issued
        // only from onHeaderRefresh, onScroll and the reply handler.
        clickSongRefresh.headerRefreshing();
    }

    /**
     * Requests a listed song by id, with the room, user id and user name. The reply is handled as
     * UPLOAD_SONG_STATUS.
     */
    private void sendSong(int songId) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.getRoomId());
        hashMap.put("uid", loginInfo.getUserId());
        hashMap.put("nickname", loginInfo.getUserName());
        hashMap.put("songId", songId);
        ServiceTask task = new ServiceTask(UPLOAD_SONG_STATUS, hashMap);
        activity.addTask(task, activity, handler);
    }

    /**
     * Sends the free-text pointName instead of a song id, under the same reply code as sendSong,
     * so both requests share success, balance and error handling. It toggles the soft keyboard
     * with HIDE_NOT_ALWAYS first.
     */
    private void requestPointSong() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.getRoomId());
        hashMap.put("uid", loginInfo.getUserId());
        hashMap.put("nickname", loginInfo.getUserName());
        hashMap.put("pointName", pointName);
        ServiceTask task = new ServiceTask(UPLOAD_SONG_STATUS, hashMap);
        activity.addTask(task, activity, handler);
    }

    private void loadClickSongs() {
        // Only one request per list is in flight. The flag is cleared when its reply arrives.
        if (clickSongLoading) return;
        clickSongLoading = true;
        // The first page keeps footer state 0, and later pages set state 1 while they load.
        if (clickSongStartIndex == 0) {
            clickSongFooter.setState(0);
        } else {
            clickSongFooter.setState(1);
        }
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.getRoomId());
        hashMap.put("startindex", clickSongStartIndex);
        hashMap.put("recordnum", pageSize);
        ServiceTask task = new ServiceTask(GET_SONG_LIST, hashMap);
        activity.addTask(task, activity, handler);
    }

    /**
     * Same in-flight guard and footer states as loadClickSongs. This request also sends isAnchor
     * as 0, and its reply is handled as GET_SONG_STATUS.
     */
    private void loadCheckSongs() {
        if (checkSongLoading) return;
        checkSongLoading = true;
        if (checkSongStartIndex == 0) {
            checkSongFooter.setState(0);
        } else {
            checkSongFooter.setState(1);
        }
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.getRoomId());
        hashMap.put("startindex", checkSongStartIndex);
        hashMap.put("recordnum", pageSize);
        hashMap.put("isAnchor", 0);
        ServiceTask task = new ServiceTask(GET_SONG_STATUS, hashMap);
        activity.addTask(task, activity, handler);
    }

    /**
     * Acts on whichever tab is current, not on the view argument. When that tab is idle, its
     * offset is reset to 0 and its first page is loaded.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a page is loading, the refresh waits for that reply.
        if (currentTab == 1 && clickSongLoading) {
            clickSongRefreshPending = true;
        } else if (currentTab == 1) {
            clickSongStartIndex = 0;
            loadClickSongs();
        } else if (currentTab == 2 && checkSongLoading) {
            checkSongRefreshPending = true;
        } else if (currentTab == 2) {
            checkSongStartIndex = 0;
            loadCheckSongs();
        }
    }

    /**
     * Requests the next page only while the user is scrolling or flinging, and only once the last
     * adapter row, which is the footer, is on screen. For example, with 15 as the first visible
     * row, 6 rows visible and 21 in total, 20 equals 20 and a load may start; hasMore and the
     * in-flight flag then decide.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (currentTab == 1) {
                if (clickSongHasMore && !clickSongLoading) {
                    loadClickSongs();
                }
            } else if (currentTab == 2) {
                if (checkSongHasMore && !checkSongLoading) {
                    loadCheckSongs();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept so that onScroll can ignore scroll callbacks raised while the list is idle, such as
        // those after data changes.
        this.scrollState = scrollState;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_song_portrait:
                // A tab change runs only when its indicator is not shown. The indicator becomes
                // visible only at the end of the 200 ms slide, so both indicators stay hidden
                // while the bar moves.
                if (!clickSongIndicator.isShown()) {
                    currentTab = 1;
                    clickSongLayout.setVisibility(View.VISIBLE);
                    checkSongLayout.setVisibility(View.GONE);
                    selectSongIndicator.setVisibility(View.GONE);
                    int[] location1 = new int[2];
                    clickSongIndicator.getLocationInWindow(location1);
                    int start = location1[0];
                    int[] location2 = new int[2];
                    tabIndicatorMove.getLocationInWindow(location2);
                    int end = location2[0];
                    // Slides the moving bar back from its offset to 0. The offset is taken from
                    // the window x positions of the bar and the song indicator; for example, a bar
                    // at 300 and an indicator at 60 start the slide at 240.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(tabIndicatorMove, "translationX", end - start, 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            tabIndicatorMove.setTranslationX((Float) animation.getAnimatedValue());
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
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
                    // Sets the song list's refresh view to 243 dp on this tab (the other tab sets
                    // it to 337 dp), then starts the song list's header refresh.
                    clickSongRefresh.getLayoutParams().height =  DensityUtil.dpToPx(activity,243);
                    clickSongRefresh.headerRefreshing();
                }
                break;
            case R.id.tv_select_song_portrait:
                if (!selectSongIndicator.isShown()) {
                    currentTab = 2;
                    clickSongLayout.setVisibility(View.GONE);
                    checkSongLayout.setVisibility(View.VISIBLE);
                    clickSongIndicator.setVisibility(View.GONE);
                    int[] location1 = new int[2];
                    selectSongIndicator.getLocationInWindow(location1);
                    int start = location1[0];
                    int[] location2 = new int[2];
                    tabIndicatorMove.getLocationInWindow(location2);
                    int end = location2[0];
                    // Slides the bar from 0 to the gap between the select indicator and the bar;
                    // for example, an indicator at 300 and a bar at 60 end the slide at 240.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(tabIndicatorMove, "translationX", 0, start - end);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            tabIndicatorMove.setTranslationX((Float) animation.getAnimatedValue());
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
                    clickSongRefresh.getLayoutParams().height = DensityUtil.dpToPx(activity, 337);
                    // Starts a header refresh of the second list every time this tab is chosen.
                    checkSongRefresh.headerRefreshing();
                }
                break;
            case R.id.bt_clicksong_send:
                // An empty name only shows a toast. A non-empty name also needs a non-null
                // alertText; then a confirm dialog shows that text, and an okClick false answer
                // sends the name and hides the keyboard.
                pointName = songInput.getText().toString();
                if (pointName != null && !"".equals(pointName)) {
                    if (alertText != null) {
                        Utils.createPopupWindowSimple(activity
                                , null
                                , alertText
                                , "取消"
                                , Color.parseColor("#007aff")
                                , "确定"
                                , Color.parseColor("#007aff")
                                , new UserActionListener() {
                                    @Override
                                    public void userAction(boolean okClick) {
                                        if (!okClick) {
                                            requestPointSong();
                                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(songInput.getWindowToken(), 0);
                                        }
                                    }
                                });
                    }
                } else {
                    Utils.showToastResId(activity, R.string.toast_text_please_input_song_name);
                }
                break;
        }
    }

    /**
     * Single listener shared by all buy clicks, created in bindViews and handed to
     * ClickSongAdapter.
     */
    private SongBuyListener buyListener;

    /**
     * Handles buy clicks: records a BuySong event, then asks for confirmation with alertText
     * before sending anything.
     */
    class SongBuyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.getInstance().track(
                    TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage("SongReqPage")
                            .withAction("BuySong")
                            .withType(EventType.Click)
                            .withParam("songId", v.getTag() == null ? v.getId() : (Integer) v.getTag())
                            .withParam("roomId", activity.getRoomId())
                            .build()

            );
            if (alertText != null) {
                // The song id is the view's tag when one is set, and otherwise the view's own id.
                // A tag that is not an Integer throws ClassCastException here and in the tracking
                // call above.
                final int songId = v.getTag() == null ? v.getId() : (Integer) v.getTag();
                Utils.createPopupWindowSimple(activity
                        , null
                        , alertText
                        , "取消"
                        , Color.parseColor("#007aff")
                        , "确定"
                        , Color.parseColor("#007aff")
                        , new UserActionListener() {
                            @Override
                            public void userAction(boolean okClick) {
                                // An okClick false answer records ConfirmSendSongReq and sends the
                                // song; a true answer records CancelSendSongReq only.
                                if (!okClick) {

                                    Tracker.getInstance().track(
                                            TrackEventBuilder.create()
                                                    .withCategory("TreasureBox")
                                                    .withPage("SongReqPage")
                                                    .withAction("ConfirmSendSongReq")
                                                    .withType(EventType.Click)
                                                    .withParam("songId", songId)
                                                    .withParam("roomId", activity.getRoomId())
                                                    .build()

                                    );
                                    sendSong(songId);
                                } else {
                                    Tracker.getInstance().track(
                                            TrackEventBuilder.create()
                                                    .withCategory("TreasureBox")
                                                    .withPage("SongReqPage")
                                                    .withAction("CancelSendSongReq")
                                                    .withType(EventType.Click)
                                                    .withParam("songId", songId)
                                                    .withParam("roomId", activity.getRoomId())
                                                    .build()

                                    );
                                }
                            }
                        });
            }
        }
    }
}
