/*
 * Swipe-to-switch for live rooms: a vertical pager holds one page per room in roomList, and one
 * shared room UI container plus two player containers are moved between its pages. When a drag
 * starts, onPageScrolled picks a direction and, after a short delay, prepareTargetPlayer puts the
 * spare player container on the target page and plays that room muted. The page transformer
 * indexes page views by id and flags a pending switch when the current page settles; the idle
 * callback then drops the old page's player and calls attachRoomContainer. attachRoomContainer
 * trims roomList, sets flip flags, records a flip event and reopens PullStreamActivity. switchRoom
 * reads those flags, and loadRecommendRoom appends the next room.
 */
package com.alsania.show.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.RoomVerticalVewPagerBean;
import com.alsania.net.ApiClient;
import com.alsania.show.adapter.RoomVerticalPagerAdapter;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.view.VerticalViewPager;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class RoomSwitchManager {

    /**
     * Main player container, inflated once; it takes turns with standbyContainer as the visible
     * player and the preloading player.
     */
    private View playContainer;
    /**
     * True when the last preload used standbyContainer; when both containers are attached, this
     * picks which one is detached for reuse.
     */
    private boolean standbyAttached;


    private PullStreamActivity activity;
    private ImageView audioRoomBgView;
    private RoomPlayerView playerView;
    private RoomVerticalPagerAdapter pagerAdapter;


    private VerticalViewPager verticalPager;
    /**
     * Page index last reported by onPageScrolled; attachRoomContainer compares it with
     * lastPosition to tell forward from backward.
     */
    private int currentPosition;
    /**
     * Index of the page the room container was last committed to; set only at the end of
     * attachRoomContainer.
     */
    private int lastPosition;
    /**
     * Set while a recommended room is loading, so the user cannot swipe past the last page.
     */
    private boolean verticalLocked;


    private CustomViewPager horizontalPager;
    private boolean horizontalLocked;


    private RelativeLayout roomContainer;
    /**
     * Shared with the pager adapter, so every change here must be followed by
     * notifyDataSetChanged; it starts with a single entry for the current room.
     */
    private List<RoomVerticalVewPagerBean> roomList = new ArrayList<>();
    /**
     * Mirrors Utils.isSpvEnabled(); it disables both pagers and also chooses the clear-screen
     * page.
     */
    private boolean forceNoScroll;
    private boolean audioRoom;
    /**
     * Set by attachRoomContainer after a swipe has already trimmed the list and moved the
     * containers; switchRoom then skips replaceRoom and clears the flag.
     */
    private boolean flipUpPending;
    private boolean flipDownPending;
    /**
     * Set by markResetPending; replaceRoom then empties roomList before adding the new room, and
     * the page transformer re-attaches the room container when one room is left.
     */
    private boolean resetOnNext = false;
    /**
     * When true, the next attachRoomContainer call does not reopen the activity;
     * attachRoomContainer always resets it to false at its end.
     */
    private boolean skipTrackReport = false;
    /**
     * Flips on every playback start, so the room id passed as startPlay's second argument
     * alternates its suffix: room 1234 gives "12341", then "12340", then "12341".
     */
    private boolean streamParity = false;
    private String streamFlag;
    /**
     * True from prepareTargetPlayer until the next idle state; the idle handler moves the room
     * container only while it is set.
     */
    private boolean playerMovePending = false;
    /**
     * Set by the page transformer when the current page settles at a new index.
     */
    private boolean pendingScrollSwitch = false;
    /**
     * Page that received the preloading player; the idle handler moves the room container there.
     */
    private ViewGroup activeGroup;

    private int scrollOffset = 0;
    /**
     * -1 means no direction chosen for the current drag, 1 means forward to the next page, and 0
     * means back to the previous page.
     */
    private int pendingDirection = -1;
    private int targetPosition = -1;
    private View standbyContainer;
    /**
     * Page views keyed by their view id; the code treats that id as the adapter position.
     * release() sets it to null, so every reader checks for null first.
     */
    private LinkedHashMap<Integer, ViewGroup> groupsById = new LinkedHashMap<>();
    /**
     * Page the transformer saw settle at a new index; switchRoom uses it when no swipe flip is
     * pending.
     */
    private ViewGroup pendingGroup;


    /**
     * setupPager reads activity.mRoomInfo, so the activity must have its room info before this
     * constructor runs.
     */
    public RoomSwitchManager(PullStreamActivity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        verticalPager = activity.findViewById(R.id.vertical_view_pager);
        // Inflated without a parent, so match-parent layout params are set here before the
        // container is added to a page.
        roomContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_room_container, null);
        roomContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Shares the view_room_play_container layout with standbyContainer, so lookups by
        // room_player_container find whichever of the two is on a page.
        playContainer = LayoutInflater.from(activity).inflate(R.layout.view_room_play_container, null);
        audioRoomBgView = playContainer.findViewById(R.id.audio_room_bg_view);
        playerView = playContainer.findViewById(R.id.room_player_view);


        setupPager();
        skipTrackReport = false;
    }

    /**
     * Applies the full-height vertical layout to the given player, or else to the player on the
     * page that holds the room container.
     */
    public void attachPlayer(RoomPlayerView playerView) {

        if (playerView != null) {

            applyPlayerLayout(playerView, true, false);
            return;
        }


        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {

            applyPlayerLayout(roomPlayerView, true, false);
        }


    }

    private void setupPager() {

        // Seeds the pager with the room the activity is already showing, so position 0 is the
        // current room.
        roomList.add(new RoomVerticalVewPagerBean(activity.getRoomId(), activity.getBigAvatar(), activity.mRoomInfo.getMedia_url_app(), activity.mRoomInfo.is_9vs16_player()));

        // attachToPage is handed to the adapter, which places the two shared containers on a page.
        pagerAdapter = new RoomVerticalPagerAdapter(activity, roomList, this::attachToPage);
        verticalPager.setAdapter(pagerAdapter);
        verticalPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: on page 2 with lastPosition 2, dragging up reports position 2 with a
                // positive offset, so the direction is forward and the target is 3. Dragging down
                // reports position 1, which is below lastPosition 2, so the direction is back and
                // the target is 1.
                currentPosition = position;
                scrollOffset = positionOffsetPixels;
                // Checking pendingDirection == -1 makes each drag schedule at most one preload;
                // the idle branch sets it back to -1.
                if (currentPosition == lastPosition && scrollOffset > 0 && pendingDirection == -1) {
                    pendingDirection = 1;
                    targetPosition = currentPosition + 1;
                    schedulePlayerSwitch();
                } else if (lastPosition > currentPosition && scrollOffset > 0 && pendingDirection == -1) {
                    pendingDirection = 0;
                    targetPosition = currentPosition;
                    schedulePlayerSwitch();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // A real page change: the old page loses its player container and the room
                    // container moves to the page that got the preloaded player.
                    if (pendingScrollSwitch && lastPosition != currentPosition) {


                        if (groupsById != null && groupsById.size() > 0 && playerMovePending) {
                            ViewGroup vg = groupsById.get(lastPosition);
                            if (vg != null) {
                                RoomPlayerView roomPlayerView = vg.findViewById(R.id.room_player_view);
                                View containerView = vg.findViewById(R.id.room_player_container);
                                if (containerView != null) {
                                    // The container is removed before onNewIntent is called on its
                                    // player, so the old page no longer shows that player.
                                    vg.removeView(containerView);
                                    roomPlayerView.onNewIntent();
                                }
                                playerMovePending = false;
                                detachFromParent(roomContainer);
                                attachRoomContainer(activeGroup);
                            }
                        }
                    } else if (groupsById != null && groupsById.size() > 0 && pendingDirection != -1) {
                        ViewGroup vg = groupsById.get(targetPosition);
                        if (vg != null) {
                            RoomPlayerView roomPlayerView = vg.findViewById(R.id.room_player_view);
                            View containerView = vg.findViewById(R.id.room_player_container);
                            if (containerView != null) {
                                vg.removeView(containerView);
                                roomPlayerView.onNewIntent();
                            }
                        }
                    }
                    // Clears all per-gesture state so the next drag can choose a direction again.
                    pendingScrollSwitch = false;
                    pendingDirection = -1;
                    playerMovePending = false;
                }

            }
        });
        // Runs for each visible page while scrolling; position is the page's offset from the
        // centre, 0 meaning fully settled.
        verticalPager.setPageTransformer(false, (page, position) -> {
            if (roomList.size() == 0) return;
            LogUtil.error("setPageTransformer", roomList.size()+"");
            ViewGroup view = (ViewGroup) page;
            // Records each page by id and replaces the entry when a different view object shows up
            // under the same id.
            if (groupsById == null) {

            } else if (!groupsById.containsKey(view.getId())) {
                groupsById.put(view.getId(), view);
            } else if (groupsById.containsKey(view.getId()) && groupsById.get(view.getId()) != view) {
                groupsById.put(view.getId(), view);
            }
            LogUtil.error("setPageTransformer", (view.getId() == currentPosition) + "");
            LogUtil.error("setPageTransformer", (position == 0) + "");
            LogUtil.error("setPageTransformer", (lastPosition != currentPosition) + "");
            // The page at currentPosition has fully settled and it is not the committed page, so
            // the switch is left for the idle callback and switchRoom.
            if (view.getId() == currentPosition && position == 0 && lastPosition != currentPosition) {


                pendingScrollSwitch = true;
                pendingGroup = view;
            } else if (view.getId() == currentPosition && lastPosition != currentPosition && resetOnNext && roomList.size() == 1) {

                detachFromParent(roomContainer);
                attachRoomContainer(view);
            }
        });
    }

    /**
     * playContainer is added before roomContainer, so the room UI sits above the player in drawing
     * order; the activity's own room then starts with sound.
     */
    private void attachToPage(ViewGroup container) {

        container.addView(playContainer);
        container.addView(roomContainer);
        RoomPlayerView roomPlayerView = playContainer.findViewById(R.id.room_player_view);
        roomPlayerView.mIsVerticalPlayer = activity.is_9vs16_player;

        startPlayback(roomPlayerView, activity.mRoomInfo.getMedia_url_app(), activity.getRoomId(), activity.mRoomInfo.getLive_status(), false);

        playerMovePending = false;

    }

    /**
     * 滑动开始后稍作延迟，再把预览播放器放到目标页
     */
    private void schedulePlayerSwitch() {
        // The 5 ms delay lets the pager finish laying out and transforming the target page before
        // groupsById is read.
        verticalPager.postDelayed(() -> prepareTargetPlayer(), 5L);
    }

    /**
     * 在目标页挂上一个播放容器并静音预加载目标直播间的画面
     */
    private void prepareTargetPlayer() {
        playerMovePending = true;
        pendingScrollSwitch = false;
        if (pendingDirection != -1) {
            // The size checks assume page ids run from 0 without gaps, so targetPosition must be
            // below both sizes.
            if (groupsById != null && groupsById.size() > targetPosition && roomList.size() > targetPosition) {
                if (standbyContainer == null) {
                    standbyContainer = LayoutInflater.from(activity).inflate(R.layout.view_room_play_container, null);
                }
                // If both containers are already on pages, the one not used by the last preload is
                // detached so it can be reused here.
                if (standbyContainer.getParent() != null && playContainer.getParent() != null) {
                    if (standbyAttached) {
                        ((ViewGroup) playContainer.getParent()).removeView(playContainer);
                    } else {
                        ((ViewGroup) standbyContainer.getParent()).removeView(standbyContainer);
                    }
                }
                ViewGroup targetGroup = groupsById.get(targetPosition);
                View container;
                // Uses whichever container is free: if standbyContainer is on a page,
                // playContainer is used; otherwise standbyContainer is used and standbyAttached is
                // set to true.
                if (standbyContainer.getParent() != null) {
                    container = playContainer;
                    standbyAttached = false;
                } else {
                    container = standbyContainer;
                    standbyAttached = true;
                }
                // Set even when targetGroup is null; the idle handler checks the map entry, not
                // this field.
                activeGroup = targetGroup;
                if (targetGroup != null) {
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    targetGroup.addView(container);
                }
                RoomPlayerView roomPlayerView = container.findViewById(R.id.room_player_view);
                roomPlayerView.mIsVerticalPlayer = roomList.get(targetPosition).isVerticalPlayer();
                roomPlayerView.hideLoadLayout();
                // Passes live status 1 and preload mode, so the target room plays muted until a
                // real switch restarts it with sound.
                startPlayback(roomPlayerView, roomList.get(targetPosition).getMediaUrlApp(), roomList.get(targetPosition).getRoomId(), 1, true);
            }
        }
    }


    /**
     * 接收下一页的推荐直播间数据
     */
    public void loadRecommendRoom() {

        // Vertical swiping stays locked until addRecommendedRoom runs, which happens whether or
        // not the request succeeded.
        setVerticalScrollLocked(true);
        RequestParams request = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("uid", PrefsStore.loadLoginInfo(activity).getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/homepage/scrollUpRecommendRoom", map);
        new BaseHttpRequest(url, request, parser, activity).sendGet((httpRequest, data) -> {
            RoomVerticalVewPagerBean room = null;
            if (data instanceof JSONObject) {
                JSONObject json = (JSONObject) data;
                int code = json.optInt("statuscode");
                if (code == 0) {
                    JSONObject roomJson = json.optJSONObject("data");
                    if (roomJson != null) {
                        boolean is916 = false;
                        // dataJson is a comma-separated list of key:value pairs. For example,
                        // "liveMode:16/9,x:y" maps liveMode to "16/9" and marks the room as 16:9;
                        // an item without a colon is ignored.
                        String roomLabels = roomJson.optString("dataJson");

                        if (!TextUtils.isEmpty(roomLabels)) {
                            String[] labels = roomLabels.split(",");
                            if (labels.length > 0) {
                                HashMap<String, String> labelMaps = new HashMap<>();
                                for (int i = 0; i < labels.length; i++) {
                                    String label = labels[i];
                                    String[] item = label.split(":");
                                    if (item.length > 1) {
                                        labelMaps.put(item[0], item[1]);
                                    }
                                }
                                if (labelMaps.containsKey("liveMode")) {
                                    String mode = labelMaps.get("liveMode");
                                    if (!TextUtils.isEmpty(mode) && mode.contains("16/9")) {
                                        is916 = true;
                                    }
                                }
                            }
                        }

                        // Missing fields fall back to optInt's 0 and optString's empty string.
                        room = new RoomVerticalVewPagerBean(roomJson.optInt("roomId"),
                                roomJson.optString("bigAvatar"), roomJson.optString("media_url_app"), is916);
                    }
                }
            }
            // Called with null when the status code is not 0 or data is missing; nothing is added,
            // but scrolling is unlocked.
            addRecommendedRoom(room);
        });
    }


    /**
     * 添加推荐直播间到list
     */
    private void addRecommendedRoom(RoomVerticalVewPagerBean room) {

        if (room != null) {
            roomList.add(room);
            pagerAdapter.notifyDataSetChanged();
        }
        setVerticalScrollLocked(false);
    }

    /**
     * 更新RoomList
     */
    private void replaceRoom(int roomId, String bigAvatar) {

        // Works on a local copy so that removing an earlier entry can shift the index without
        // moving the field.
        int currentPosition = this.currentPosition;
        if (roomList.size() > 1) {

            for (int i = 0; i < currentPosition; i++) {

                if (roomList.get(i).getRoomId() == roomId) {

                    roomList.remove(i);
                    currentPosition = currentPosition - 1;
                    break;
                }

            }
        }


        // Together with the loop below, this cuts the list to currentPosition + 1 entries, so the
        // new room always becomes the next page.
        if (roomList.size() - 1 > currentPosition) {
            roomList.remove(currentPosition + 1);
            if (roomList.size() - 1 > currentPosition) {

                for (int i = roomList.size() - 1; i > currentPosition; i--) {

                    roomList.remove(i);
                }
            }
        }


        // After markResetPending the list is rebuilt with the new room alone, at index 0.
        if (resetOnNext) {
            this.currentPosition = 0;

            roomList.clear();
        }
        // The media URL and player shape come from activity.mRoomInfo, not from the roomId
        // argument.
        roomList.add(new RoomVerticalVewPagerBean(roomId, bigAvatar, activity.mRoomInfo.getMedia_url_app(), activity.mRoomInfo.is_9vs16_player()));
        pagerAdapter.notifyDataSetChanged();

        // Jumps without animation to the new last entry.
        verticalPager.setCurrentItem(roomList.size() - 1, false);
        resetOnNext = false;
    }

    public RoomPlayerView getPlayerView() {
        return playerView;
    }

    public ImageView getAudioBgView() {
        return audioRoomBgView;
    }

    /**
     * Also sets the top margin below the status bar. refreshScreenStateHorizontal and
     * setClearScreenMode use the cached field, so this must be called before them.
     */
    public CustomViewPager getHorizontalPager() {
        horizontalPager = roomContainer.findViewById(R.id.horizontal_view_pager);
        if (horizontalPager != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horizontalPager.getLayoutParams();
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        }
        return horizontalPager;
    }

    public void setHorizontalScrollLocked(boolean locked) {
        horizontalLocked = locked;
        refreshScreenStateHorizontal();
    }

    private void setVerticalScrollLocked(boolean locked) {
        verticalLocked = locked;
        updateVerticalScroll();
    }

    /**
     * forceNoScroll must be refreshed first, because the horizontal lock, the clear-screen page
     * and the vertical lock all read it.
     */
    public void refreshScreenState() {
        this.forceNoScroll = Utils.isSpvEnabled();
        refreshScreenStateHorizontal();
        setClearScreenMode(forceNoScroll);
        updateVerticalScroll();
    }

    public void updateAudioRoomState() {
        if (activity.mRoomInfo != null) {
            audioRoom = activity.mRoomInfo.isAudioRoom();
            updateVerticalScroll();
        }
    }

    /**
     * Vertical swiping is off if any of the three conditions holds: a load is in progress, the
     * room is an audio room, or forceNoScroll is set.
     */
    private void updateVerticalScroll() {
        verticalPager.setNoScroll(verticalLocked || audioRoom || forceNoScroll);
    }

    private void refreshScreenStateHorizontal() {
        horizontalPager.setNoScroll(forceNoScroll || horizontalLocked);
    }

    /**
     * Horizontal page 0 is the clear-screen page and page 1 is the normal room page.
     */
    public void setClearScreenMode(boolean isClearScreen) {
        activity.isClearScreen = isClearScreen;
        horizontalPager.setCurrentItem(isClearScreen ? 0 : 1);
    }

    public boolean canScrollVertically() {
        return verticalPager.canScroll();
    }

    /**
     * 切换房间
     */
    public void switchRoom(int roomId, String bigAvatar) {
        RoomPlayerView playerView2 ;

        if (flipDownPending || flipUpPending) {
            skipTrackReport = false;

            playerView2= findOrCreatePlayerView();

        } else {
            // Set before the attachRoomContainer call below so that it does not reopen the
            // activity for this switch.
            skipTrackReport = true;

            replaceRoom(roomId, bigAvatar);

            if (pendingGroup != null && groupsById != null && groupsById.size() > 0) {
                // The old committed page loses its player container before the room container
                // moves to pendingGroup.
                ViewGroup vg = groupsById.get(lastPosition);

                RoomPlayerView roomPlayerView = vg.findViewById(R.id.room_player_view);
                View containerView = vg.findViewById(R.id.room_player_container);
                if (containerView != null) {
                    vg.removeView(containerView);
                    roomPlayerView.onNewIntent();
                }
                detachFromParent(roomContainer);
                attachRoomContainer(pendingGroup);
            }


            playerView2 = findOrCreatePlayerView();
            if (playerView2 != null) {

                startPlayback(playerView2, activity.mRoomInfo.getMedia_url_app(), roomId, activity.mRoomInfo.getLive_status(), false);
                playerMovePending = false;
            }

        }
        ViewGroup roomContainerParent = (ViewGroup) roomContainer.getParent();
        flipDownPending = false;

        flipUpPending = false;
        pendingGroup = null;
        refreshScreenState();

        // Stays locked until setVerticalScrollLocked(false), which in this class only
        // addRecommendedRoom calls.
        setVerticalScrollLocked(true);


        if (playerView2 != null) {

            playerView2.onSwitchRoom();
        }

    }

    /**
     * Preload mode sets volume 0; a real start sets volume 100.
     */
    private void startPlayback(RoomPlayerView playerView, String mediaUrl, int roomId, int liveStatus, boolean isPreloadFrame) {
        toggleStreamFlag();
        playerView.startPlay(mediaUrl, roomId + streamFlag, roomId, liveStatus);

        if (isPreloadFrame) {
            playerView.setPlayVolume(0);
        } else {
            playerView.setPlayVolume(100);
        }
    }

    private void toggleStreamFlag() {
        streamFlag = streamParity ? "0" : "1";
        streamParity = !streamParity;
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    private void detachFromParent(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);

        }

    }

    /**
     * 将直播间页面容器添加到当前执行的ViewGroup
     */
    private void attachRoomContainer(ViewGroup viewGroup) {
        viewGroup.addView(roomContainer);
        roomContainer.setVisibility(View.INVISIBLE);
        verticalPager.setNoScroll(true);
        int position = AudioShowActivityUtil.UserRoute.ROOM_SCROLL_FORWARD.getValue();
        int roomId1 = 0;
        // When there is no base info yet, the current room id is used with the forward route, and
        // there is no trimming, flip flag or tracking.
        if (activity.mBaseInfo == null) {
            roomId1 = activity.getRoomId();

        } else if (currentPosition < lastPosition) {
            // Backward flip: the target room is read before the pages after it are removed, so the
            // list ends at the current page.
            RoomVerticalVewPagerBean room = roomList.get(currentPosition);

            for (int i = roomList.size() - 1; i > currentPosition; i--) {
                roomList.remove(i);
            }
            pagerAdapter.notifyDataSetChanged();

            flipDownPending = true;
            position = AudioShowActivityUtil.UserRoute.ROOM_SCROLL_BACKWARD.getValue();
            roomId1 = room.getRoomId();
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room")
                    .withPage("RoomHome")
                    .withAction("Room")
                    .withType(EventType.FlipDown)
                    .withParam("roomId", activity.getRoomId())
                    .withParam("toRoomId", roomId1).build());
            LogUtil.error("SwitchRoomManager---FlipDown-roomId", activity.getRoomId() + "");
            LogUtil.error("SwitchRoomManager---FlipDown-toRoomId", roomId1 + "");

        } else {
            // Forward flip: the list is trimmed only when pages exist beyond the current one.
            flipUpPending = true;
            roomId1 = roomList.get(currentPosition).getRoomId();
            position = AudioShowActivityUtil.UserRoute.ROOM_SCROLL_FORWARD.getValue();
            if (roomList.size() > currentPosition + 1) {
                for (int i = roomList.size() - 1; i > currentPosition; i--) {
                    roomList.remove(i);
                }

                pagerAdapter.notifyDataSetChanged();
            }
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room")
                    .withPage("RoomHome")
                    .withAction("Room")
                    .withType(EventType.FlipUp)
                    .withParam("roomId", activity.getRoomId())
                    .withParam("toRoomId", roomId1).build());
            LogUtil.error("SwitchRoomManager---FlipUP-roomId", activity.getRoomId() + "");
            LogUtil.error("SwitchRoomManager---FlipUP-toRoomId", roomId1 + "");


        }
        // The new page becomes the committed page, so later scroll callbacks measure direction
        // from it.
        lastPosition = currentPosition;
        if (!skipTrackReport) {

            ActivityLauncher.openPullStream(activity, roomId1, position, true, true);
        }


        skipTrackReport = false;

    }

    /**
     * 显示直播间容器
     */
    public void showRoomContainer() {

        if (roomContainer != null) {
            ViewGroup viewGroup = (ViewGroup) roomContainer.getParent();
            roomContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Destroys the player on the room container's page; afterwards groupsById is null, and the
     * transformer and preload code skip their map work.
     */
    public void release() {
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.onDestroy();
        }
        if (groupsById != null && groupsById.size() > 0) {
            groupsById.clear();
            groupsById = null;
        }

    }

    public void markResetPending() {
        resetOnNext = true;
    }


    /**
     * Keeps the player's own vertical flag and passes cacheLandScape through, falling back to the
     * player on the room container's page.
     */
    public void applyPlayerLayout(boolean cacheLandScape, RoomPlayerView roomPlayerView) {
        if (roomPlayerView != null) {
            applyPlayerLayout(roomPlayerView, roomPlayerView.mIsVerticalPlayer, cacheLandScape);
        } else {
            RoomPlayerView playerView = findOrCreatePlayerView();
            if (playerView != null) {
                applyPlayerLayout(playerView, playerView.mIsVerticalPlayer, cacheLandScape);
            }
        }

    }

    /**
     * The layout is changed only if the player's parent contains rl_scroll_view_player_container,
     * whose params must be FrameLayout params. A vertical player that is not cached landscape gets
     * margin 0 and full-screen height. Otherwise it sits below the status bar: a 2340 px screen
     * with an 80 px bar gives 2260.
     */
    public void applyPlayerLayout(RoomPlayerView playerView, boolean vertical, boolean cacheLandScape) {
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            RelativeLayout rlScrollViewPlayerContainer = vg.findViewById(R.id.rl_scroll_view_player_container);
            if (rlScrollViewPlayerContainer != null) {
                if (vertical && !cacheLandScape) {
                    FrameLayout.LayoutParams rlContainerLayoutParams = (FrameLayout.LayoutParams) rlScrollViewPlayerContainer.getLayoutParams();
                    rlContainerLayoutParams.topMargin = 0;

                    ViewGroup.LayoutParams layoutParamsPlayerView = playerView.getLayoutParams();
                    layoutParamsPlayerView.height = Utils.getFullScreenHeight();
                } else {
                    FrameLayout.LayoutParams rlContainerLayoutParams = (FrameLayout.LayoutParams) rlScrollViewPlayerContainer.getLayoutParams();
                    rlContainerLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight();


                    ViewGroup.LayoutParams layoutParamsPlayerView = playerView.getLayoutParams();
                    layoutParamsPlayerView.height = Utils.getScreenHeight() - Utils.getStatusBarHeight();

                }
            }
        }
    }

    /**
     * Returns null when the room container is not on a page. Otherwise it returns the player on
     * that page, first attaching a free player container when there is none, and it always updates
     * the playerView field.
     */
    private RoomPlayerView findOrCreatePlayerView() {
        if (roomContainer == null) {
            return null;
        }
        ViewGroup parentGroup = (ViewGroup) roomContainer.getParent();
        if (parentGroup == null) {
            return null;
        }

        RoomPlayerView playerView1 = parentGroup.findViewById(R.id.room_player_view);
        if (playerView1 == null) {


            if (standbyContainer == null) {

                standbyContainer = LayoutInflater.from(activity).inflate(R.layout.view_room_play_container, null);
            }


            // Picks the free container: playContainer if standbyContainer is on a page, otherwise
            // standbyContainer.
            View pv = standbyContainer.getParent() != null ? playContainer : standbyContainer;

            // When both are attached, playContainer is detached on either branch so that it can be
            // re-added below.
            if (standbyContainer.getParent() != null && playContainer.getParent() != null) {
                if (standbyAttached) {
                    ViewGroup parent = (ViewGroup) playContainer.getParent();
                    parent.removeView(playContainer);
                } else {
                     ViewGroup parent = (ViewGroup) playContainer.getParent();
                    parent.removeView(playContainer);
                }

            }

            // Index 0 places the player beneath the room UI on the same page.
            parentGroup.addView(pv, 0);
            playerView1 = pv.findViewById(R.id.room_player_view);
            this.playerView = playerView1;
            playerView1 = pv.findViewById(R.id.room_player_view);
            return playerView1;
        }
        this.playerView = playerView1;
        return playerView1;
    }

    /**
     * Like the methods that follow, this may attach a player container as a side effect and does
     * nothing when no page holds the room container.
     */
    public void setLiveStatus(int liveStatus) {
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.setLiveStatus(liveStatus);
        }
    }

    public void stopVoice() {
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.stopMediaVoice();
        }
    }

    /**
     * Hands the live status to the player, which also fetches its media URL; nothing happens when
     * there is no player.
     */
    public void applyLiveStatus(int liveStatus) {
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {

            roomPlayerView.setLiveStatusAndGetMediaUrl(liveStatus);
        }
    }

    public void refreshLiveUrl() {
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {

            roomPlayerView.refreshLiveUrl();
        }
    }

    public void refreshHdUrl(String hdUrl) {
        // Logs the HD URL before the lookup, so it is logged even when no player is found.
        LogUtil.info("changeLanZhenUrl", "refreshLiveHDUrl:" + hdUrl);
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.changeLanZhenUrl(hdUrl);
        }
    }


    /**
     * Does nothing when the room container is not on a page.
     */
    public void refresh3DLiveUrl() {
        RoomPlayerView roomPlayerView = findOrCreatePlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.refresh3DLiveUrl();
        }
    }
}
