/*
 * Shows one tag's live rooms as a paged list under a poster header and auto-plays a preview stream
 * in one visible row. loadRooms queues a ServiceTask whose reply comes back through taskHandler
 * into handleRoomResult, which rebuilds or extends roomList, moves startIndex and hasMore on, and
 * schedules playVisibleVideo after a first page. playVisibleVideo marks a row in the video list
 * shared with roomAdapter, and the adapter's onPlayVideo callback starts the stream on zegoPlayer.
 * Player errors go through retryPlay, uiHandler and requestMediaUrl to fetch a fresh URL.
 * playIndex, tagState, currentRoomId and switchCount tie these steps together, stopCurrentVideo
 * and resetPlayState clear them, and the visible flag gates both loading and playback.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.AbsListView;

import com.media.zego.control.PlayManager;
import com.alsania.adapter.RoomGridAdapter;
import com.alsania.adapter.RoomListAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.TagBean;
import com.alsania.show.bean.VideoItem;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshLottieView;
import com.alsania.view.hall.RoomTagListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRoomFragment2 extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshLottieView.OnHeaderRefreshListener {
    private PullToRefreshLottieView refreshLayout;
    /**
     * Offset of the next page to ask for; set to 0 for a fresh list and advanced by the number of
     * rooms each reply brings.
     */
    private int startIndex = 0;
    private boolean hasMore = true;
    /**
     * True while a room-list request is in flight; loadRooms, onHeaderRefresh and onScroll all
     * check it so that only one request runs at a time.
     */
    private boolean requesting = false;
    /**
     * Set when a pull refresh arrives during a request, so handleRoomResult can reissue it once
     * the running request answers.
     */
    private boolean refreshPending = false;
    private RoomTagListView tagListView;
    private ArrayList<ShowRoomInfo> roomList = new ArrayList<>();
    private LoadMoreFooter footer;
    private View footerView;
    private RoomGridAdapter roomAdapter;
    /**
     * Last state reported to onScrollStateChanged; onScroll uses it to load more only while the
     * user is actively scrolling.
     */
    private int scrollState;
    private int tagId;
    /**
     * Bound to the thread that creates the fragment; it receives SWITCH_MEDIA_URL from retryPlay
     * and also runs the delayed playVisibleVideo posted after a first page.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SWITCH_MEDIA_URL) {
                requestMediaUrl();
            }
            super.handleMessage(msg);
        }
    };
    // 处理请求结果的Handler
    private Handler taskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (taskHandler == null) {
                return;
            }
            try {
                handleRoomResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Mirrors the last setUserVisibleHint value; loading in initView and every playback step are
     * skipped while it is false.
     */
    private boolean visible = false;

    /**
     * The tag id is stored under "id" and read back in initView as tagId, so the fragment must be
     * created through this factory.
     */
    public static CategoryRoomFragment2 newInstance(int id) {
        CategoryRoomFragment2 fragment = new CategoryRoomFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        // The poster carousel restarts before super.onResume, and playback is resumed only after
        // it.
        tagListView.startPosterScroll();
        super.onResume();
        playVisibleVideo();
    }

    @Override
    public void onPause() {
        tagListView.stopPosterScroll();
        // The stream is stopped and its row reset before the fragment pauses, so no preview keeps
        // playing in the background.
        stopCurrentVideo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        tagListView.onDestroy();
        // Dropping queued messages and nulling the handler keeps late room-list replies from
        // touching views after destruction; the unregister pairs with the register in initView.
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
            taskHandler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;// 设置页面是否可见
        // This can run before initView, when refreshLayout is still null; in that case nothing is
        // loaded here and initView does the first load because visible is already true.
        if (isVisibleToUser) {
            if (refreshLayout != null) {
                startIndex = 0;
                loadRooms("enter_refresh");
            }
            // visible is assigned above first because initZegoManager only builds the player when
            // it is true.
            initZegoManager();
            playVisibleVideo();
        } else {
            stopCurrentVideo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.refresh_hall_layout, null);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);// 注册事件
        tagId = getArguments().getInt("id");
        refreshLayout = (PullToRefreshLottieView) findViewById(R.id.refresh_activity);
        tagListView = (RoomTagListView) findViewById(R.id.lv_store_content);
        footer = new LoadMoreFooter(getActivity());
        footerView = footer.getFooterView();
        // tagState must exist before any scroll or playback code reads the visible range and play
        // position from it.
        tagState = new TagBean();
        initZegoManager();
        // The adapter gets the same videoItems list the fragment sorts, searches and clears, so
        // changes to it are seen on both sides.
        roomAdapter = new RoomGridAdapter(getActivity(), videoItems);
        roomAdapter.setFunctionType(1);
        // The adapter calls this with the row's TextureView; play starts only while that view is
        // not yet visible, and onAudioFirstFrame later shows it, so a row that already shows
        // frames is not restarted.
        roomAdapter.setPlayVideoListener(new RoomListAdapter.OnPlayVideoListener() {
            @Override
            public void onPlayVideo(TextureView textureView, ShowRoomInfo showRoomInfo, String videoUrl) {
                CategoryRoomFragment2.this.textureView = textureView;
                if (CategoryRoomFragment2.this.textureView.getVisibility() != View.VISIBLE) {
                    currentRoomId = showRoomInfo.getRoomid();
                    int uid = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getUserId();
                    zegoPlayer.startPlay(showRoomInfo.getRoomid(), "" + uid, videoUrl, false, CategoryRoomFragment2.this.textureView, zegoListener);
                }
            }
        });
        tagListView.setOnScrollListener(this);
        tagListView.setUpViewAndDate(footerView, roomAdapter);
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setRefreshAnim("lottie/refresh.json");
        // Covers the case where the page became visible before its views existed, since
        // setUserVisibleHint skipped loading then.
        if (visible) {
            startIndex = 0;
            loadRooms("enter_refresh");
        }
    }

    /**
     * Page size is 20, the same number handleRoomResult compares against for hasMore; a fresh load
     * (startIndex 0) stops the current preview first, and the footer shows state 0 for a fresh
     * list and 1 while a further page loads.
     */
    private void loadRooms(String refreshType) {
        if (requesting) {
            return;
        }
        requesting = true;
        if (startIndex == 0) {
            stopCurrentVideo();
            footer.setState(0);
        } else {
            footer.setState(1);
        }
        HashMap<Object, Object> head = new HashMap<>();
        head.put("startindex", startIndex);
        head.put("recordnum", 20);
        head.put("tag_id", tagId);
        head.put("refresh_type", refreshType);
        ServiceTask task = new ServiceTask(20017, head);
        // The reply is delivered to taskHandler, which passes it to handleRoomResult on that
        // handler's thread.
        getBaseActivity().addTask(task, getBaseActivity(),
                taskHandler);
    }

    /**
     * params[0] is the request key and params[1] the result map; requesting is cleared first so
     * that a deferred refresh or a later scroll can start a new request.
     */
    private void handleRoomResult(Object... params) {
        Utils.dismissProgress((Context) null);
        requesting = false;
        // A pull refresh made while a page was loading goes out now; that page's reply is dropped.
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(null);
            return;
        }
        refreshLayout.onHeaderRefreshComplete();// 关掉刷新动作
        int key = (int) params[0];
        HashMap<?, ?> data = (HashMap<?, ?>) params[1];
        if (data != null) {
            int statusCode = (int) data.get(ApiEndpoints.statusCodeKey);
            String message = (String) data.get(ApiEndpoints.messageKey);
            switch (key) {
                case 20017:
                    if (statusCode == 0) {
                        ArrayList<ShowRoomInfo> tagRooms = (ArrayList<ShowRoomInfo>) data
                                .get("tagRooms");
                        String refreshType = (String) data.get("refresh_type");
                        trackRoomList(refreshType, tagRooms);
                        HashMap contextMap = (HashMap) data.get("contextMap");
                        JSONArray posterArray = (JSONArray) data.get("poster");
                        // Poster headers are replaced only for "enter_refresh" replies; pages
                        // loaded by scrolling leave the header as it is.
                        if (refreshType.equals("enter_refresh")) {
                            tagListView.setUpHeaderDates(posterArray, contextMap);
                        }
                        boolean needSwitch = false;// 首次加载后是否需要播放可见区域的视频
                        // A reply for startIndex 0 replaces everything: rooms, the shared video
                        // list and the retry counter are cleared, and after layout a preview is
                        // chosen again.
                        if (startIndex == 0) {
                            roomList.clear();
                            switchCount = 0;
                            videoItems.clear();
                            needSwitch = true;
                        }
                        if (tagRooms != null && !tagRooms.isEmpty()) {
                            roomList.addAll(tagRooms);
                            // For example, a page of 20 rooms gives hasMore true and startIndex
                            // 20, while a page of 7 gives hasMore false and footer state 2.
                            hasMore = tagRooms.size() >= 20;
                            startIndex += tagRooms.size();
                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            footer.setState(0);
                        } else {
                            footer.setState(2);
                        }
                        // level_url values that parse as numbers are rewritten in place to the
                        // grade image that ResourceConfig returns for that level; the loop covers
                        // every room loaded so far.
                        for (ShowRoomInfo showRoomInfo : roomList) {
                            if (NumberUtils.isNumber(showRoomInfo.level_url)) {
                                showRoomInfo.level_url = ResourceConfig.getShallGradeImage(Integer
                                        .parseInt(showRoomInfo.level_url));
                            }
                        }
                        roomAdapter.setRoomList(roomList, tagId);
                        roomAdapter.notifyDataSetChanged();
                        if (needSwitch) {
                            // The 100 ms delay gives the list time to lay out the new rows before
                            // playVisibleVideo reads the visible range.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playVisibleVideo();
                                }
                            }, 100);
                        }
                    } else {
                        Utils.showShortToast(message);
                    }
                    break;
            }
        }
        // Runs after every reply, including failed and empty ones.
        Utils.checkMd5Result(getActivity());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshLottieView view) {
        // While a request is running, the refresh is recorded instead of dropped, and
        // handleRoomResult replays it when that request answers.
        if (requesting) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loadRooms("enter_refresh");
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
        // Choosing which row to play waits until scrolling stops, so streams are not started and
        // stopped during a fling.
        if (scrollState == SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Both tests hold when the last item is on screen; for example, first 15, count 5 and
            // total 20 give 20 == 20, so the next page is requested if hasMore is true.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount - 1 == firstVisibleItem + visibleItemCount - 1) {
                if (hasMore && !requesting) {
                    loadRooms("pull_up_loading");
                }
            }
        }
    }

    private TextureView textureView;
    /**
     * 即构播放器
     */
    private PlayManager zegoPlayer = null;
    private PlayManager.PlayerCallback zegoListener = null;

    private ArrayList<VideoItem> videoItems = new ArrayList<>();

    /**
     * Sorting is done only when the number of video items has changed since the last sort
     * (lastSize), and playVisibleVideo always follows.
     */
    private void onScrollIdle() {
        int size = videoItems.size();
        if(size == 0) {
            return;
        }
        if (tagListView != null) {
            if (tagState == null) {
                tagState = new TagBean();
            }
            if (lastSize != size) {
                sortVideoItems();
                lastSize = size;
            }
            playVisibleVideo();
        }
    }

    private void sortVideoItems() {
        Collections.sort(videoItems, (o1, o2) -> comparePosition(o1, o2));
    }

    /**
     * Orders by list row, then by item slot within the row; for example, (3,1) comes before (3,2),
     * which comes before (4,0).
     */
    private static int comparePosition(VideoItem o1, VideoItem o2) {
        int l1 = o1.getListViewPosition();
        int l2 = o2.getListViewPosition();
        if (l1 != l2) {
            return l1 - l2;
        }
        return o1.getItemPosition() - o2.getItemPosition();
    }

    /**
     * 埋点统计房间列表加载操作
     *
     * @param refreshType 刷新类型
     */
    private void trackRoomList(String refreshType, ArrayList<ShowRoomInfo> tagRooms) {
        // Maps the refresh type to a tracking event type and sends nothing for any other value;
        // the event lists the ids of the rooms in this reply only, not the whole list.
        EventType type = null;
        if ("enter_refresh".equals(refreshType)) {
            type = EventType.View;
        } else if ("dropdown_refresh".equals(refreshType)) {
            type = EventType.FlipDown;
        } else if ("pull_up_loading".equals(refreshType)) {
            type = EventType.FlipUp;
        }
        if (type == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        if (tagRooms != null && tagRooms.size() > 0) {
            for (int i = 0; i < tagRooms.size(); i++) {
                jsonArray.put(tagRooms.get(i).roomid);
            }
        }
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Navigation").withPage("Tabs").withAction("RoomList")
                        .withType(type)
                        .withParam("tabName", tagId)
                        .withParam("rooms", jsonArray.toString())
                        .build()
        );

    }


    /**
     * Delivered on the main thread; the poster event pauses or resumes the carousel, and the
     * uninit event clears the player and its listener so that playVisibleVideo rebuilds them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(CategoryRoomFragmentItem event) {
        switch (event.getKey()) {
            case "CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER":
                Boolean isActivityRoom = (Boolean) event.getValue();
                if (isActivityRoom) {
                    tagListView.stopPosterScroll();
                } else {
                    Log.e("------>>>", "startPosterScroll111");
                    tagListView.startPosterScroll();
                }
                break;
            case "UNINIT_ZEGO_SDK":
                zegoPlayer = null;
                zegoListener = null;
                break;
        }
    }

    private void initZegoManager() {
        // Without visibility nothing is created, so zegoPlayer and zegoListener may still be null
        // afterwards.
        if (visible) {
            zegoPlayer = PlayManager.getInstance();
            initZegoListener();
        }
    }

    private void initZegoListener() {
        // A new callback is built on each call; onEventCode always stops audio and retries on a
        // nonzero code, and onAudioFirstFrame reveals the TextureView only if the URL contains the
        // room id of the selected row.
        zegoListener = new PlayManager.PlayerCallback() {
            @Override
            public void stop() {

            }

            @Override
            public void onEventCode(int eventId) {
                zegoPlayer.stopAudio();
                if (eventId != 0) {
                    retryPlay();
                }
            }

            @Override
            public void onAudioFirstFrame(String url) {
                VideoItem videoItem = findPlayingItem();
                if (videoItem != null && !TextUtils.isEmpty(url) && url.contains("" + videoItem.getRoomId())) {
                    if (textureView != null) {
                        textureView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(String url, int width, int height) {

            }

            @Override
            public void onVideoFirstFrame(String url) {

            }
        };
    }

    private int switchCount = 0;

    /**
     * Allows two URL refetches before giving up; for example, failures move switchCount from 0 to
     * 1, then to 2, and a third failure resets it to 0 and clears the play state; a successful
     * start in handleMediaUrl also resets it.
     */
    private void retryPlay() {
        if (!Utils.isActivityAlive(getBaseActivity())) {
            return;
        }
        if (switchCount < 2) {
            switchCount++;
            uiHandler.sendEmptyMessage(SWITCH_MEDIA_URL);
        } else {
            switchCount = 0;
            resetPlayState();
        }
    }

    /**
     * 当前播放的房间号
     */
    private int currentRoomId = -1;

    /**
     * playIndex is captured so that handleMediaUrl can drop the reply if another row was selected
     * meanwhile; currentRoomId is updated before the request so that a later stop targets this
     * room.
     */
    private void requestMediaUrl() {
        final int position = playIndex;
        VideoItem videoItem = findPlayingItem();
        if (videoItems != null) {
            if (videoItem != null) {
                currentRoomId = videoItem.getRoomId();
                RequestParams requestParams = new RequestParams();
                ResponseParser parser = new ResponseParser(1);
                // A fixed locale keeps the formatted room id the same whatever the device locale
                // is.
                String requestURL = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/yrooms/%d/mediaurlapp", videoItem.getRoomId()), 1);
                BaseHttpRequest httpR = new BaseHttpRequest(requestURL, requestParams, parser, getBaseActivity());
                httpR.sendGet(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object response) {
                        handleMediaUrl(response, position);
                    }
                });
            }
        }

    }

    /**
     * A reply that is not a JSONObject is ignored; a nonzero status clears the play state, onShow
     * false removes the row's video item, and onShow true restarts play on the stored TextureView
     * with the new URL.
     */
    protected void handleMediaUrl(Object response, int position) {
        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response;
            int status = jsonObject.optInt("statuscode");
            if (status == 0) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    boolean onShow = jsonData.optBoolean("onShow");
                    String mediaUrl = jsonData.optString("mediaUrlApp");
                    int roomid = jsonData.optInt("roomid");
                    if (onShow) {
                        VideoItem videoItem = findPlayingItem();
                        // If the selected row changed while the request was out, or the row is
                        // gone, this reply is discarded.
                        if (videoItem == null || position != playIndex) {
                            return;
                        }
                        if (!visible) {// 页面不可见
                            return;
                        }
                        videoItem.setUrl(mediaUrl);
                        videoItem.setRoomId(roomid);
                        tagState.setRoomId(roomid);
                        int uid = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getUserId();
                        zegoPlayer.startPlay(roomid, "" + uid, mediaUrl, false, textureView, zegoListener);
                        switchCount = 0;
                    } else {
                        VideoItem videoItem = findPlayingItem();
                        if (videoItem != null) {
                            videoItems.remove(videoItem);
                        }
                        resetPlayState();
                    }
                }
            } else {
                resetPlayState();
            }
        }
    }

    /**
     * 上次播放位置
     */
    private int playIndex = 0;

    /**
     * Holds the visible range, the play position and the room id of the selection that the
     * playback methods read and update.
     */
    private TagBean tagState;

    /**
     * 播放屏幕内显示的视频
     */
    private void playVisibleVideo() {
        if (!visible) {
            return;
        }
        if (tagListView == null) {
            return;
        }

        if (videoItems.size() == 0) {
            return;
        }

        // Refreshing the range first also stops a stream whose row has scrolled out of view.
        updateVisibleRange();// 获取当前可见区间
        // The callback is rebuilt on every pass; if the uninit event cleared it, initZegoManager
        // recreates both player and callback, but only while visible.
        if (zegoListener == null) {
            initZegoManager();
        } else {
            initZegoListener();
        }
        // 选择当前可见区间的一条
        for (int i = 0; i < videoItems.size(); i++) {
            int position = videoItems.get(i).getListViewPosition();
            if (position >= tagState.getFirstVisiblePosition() && position <= tagState.getLastVisiblePosition()) {
                if (position < tagState.getPlayPosition()) {
                    stopCurrentVideo();
                }
                if (tagState.getRoomId() == videoItems.get(i).getRoomId() && textureView != null && textureView.getVisibility() == View.VISIBLE) {
                    // 该位置正在直播中。
                    return;
                }
                tagState.setRoomId(videoItems.get(i).getRoomId());
                tagState.setPlayPosition(position);
                playIndex = position;
                videoItems.get(i).getRoomInfo().setPlayVideo(true);
                roomAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * For example, with a play position of 8 and rows 10 to 18 on screen, the stream is stopped
     * before the new range is stored.
     */
    public void updateVisibleRange() {
        int firstVisiblePosition = tagListView.getFirstVisiblePosition();
        int lastVisiblePosition = tagListView.getLastVisiblePosition();
        if (tagState == null) {
            tagState = new TagBean();
        }
        // 如果播放的位置在当前可视区域位置之外，则停止播放。
        if (tagState.getPlayPosition() < firstVisiblePosition || tagState.getPlayPosition() > lastVisiblePosition) {
            if (zegoPlayer != null) {
                stopCurrentVideo();
            }
        }
        tagState.setFirstVisiblePosition(firstVisiblePosition);
        tagState.setLastVisiblePosition(lastVisiblePosition);
    }

    /**
     * 停止当前播放的视频
     */
    private void stopCurrentVideo() {
        // The row flag and TextureView are reset only if a selected item and a view exist, but the
        // stream is stopped and the state reset whenever a player exists.
        VideoItem videoItem = findPlayingItem();
        if (videoItem != null && textureView != null) {
            videoItem.getRoomInfo().setPlayVideo(false);
            textureView.setVisibility(View.GONE);
            roomAdapter.notifyDataSetChanged();
        }
        if (zegoPlayer == null) {
            return;
        }
        // The stop uses the room id of the last stream started, not the current row.
        zegoPlayer.stopPlayer("" + currentRoomId, true);
        resetPlayState();
    }

    /**
     * Linear search by list row; returns the first match, or null when no item sits at playIndex.
     */
    private VideoItem findPlayingItem() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).getListViewPosition() == playIndex) {
                return videoItems.get(i);
            }
        }
        return null;
    }

    /**
     * The play position and room id are set to -1 so that no row counts as playing and the next
     * pass of playVisibleVideo starts a stream again.
     */
    private void resetPlayState() {
        playIndex = 0;
        if (tagState == null) {
            return;
        }
        tagState.setRoomId(-1);
        tagState.setPlayPosition(-1);
    }

    private static final int SWITCH_MEDIA_URL = 1110;
    /**
     * Size of videoItems at the last sort in onScrollIdle.
     */
    private int lastSize;

    @Override
    public void updateMsgNum() {

    }
}
