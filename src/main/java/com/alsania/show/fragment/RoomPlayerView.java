/*
 * Custom view that plays a room's live stream in a TextureView through the shared PlayManager and,
 * when the room is not live, shows the anchor's photo album as a fading slideshow with a message.
 * For a live room, requestInitialRoom sends a room-data request, handleInitialRoom updates the
 * host activity's room info and posts playUrl, and player error events go to retryPlay, which
 * queues new requests up to three times before a dialog leaves the room. Off air, requestAlbum
 * queues a service task whose result comes back to the main handler. AlbumLoadHandler then
 * downloads the bitmaps on a background thread and asks the main handler to build the ViewFlipper.
 * albumUrls and albumBitmaps are shared across both threads under the albumBitmaps lock, and much
 * of the state read here lives on the host PullStreamActivity. onDestroy releases the thread,
 * handlers, audio focus and player.
 */
package com.alsania.show.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.zego.control.PlayManager;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.PhotoInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.PictureCache;
import com.alsania.show.view.ScrollingTextView;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Must be inflated inside a PullStreamActivity: initViews casts getContext() to it, and nearly
 * every decision reads that activity's room info, anchor, flags or player layout helper.
 */
public class RoomPlayerView extends RelativeLayout {
    private RelativeLayout loadLayout;
    private RelativeLayout coverLayout;
    /**
     * Room whose stream this view was started for, set by startPlay; it is compared with
     * activity.getRoomId() so a late response or URL change for another room does not start
     * playback.
     */
    private int roomId;
    private RelativeLayout uiLayout;
    private ViewFlipper photoFlipper;
    private ImageView bgImage;
    private ImageView loadingImage;
    private RelativeLayout stageLayout;
    private ScrollingTextView messageText;
    private Context context;
    private PullStreamActivity activity;
    private AnimationDrawable loadingAnimation;
    private PlayManager player;

    /**
     * 1 means live and a stream should play; 2 and 3 switch to the album slideshow; any other
     * value is only stored, and setLiveStatusAndGetMediaUrl shows the cover for it.
     */
    private int liveStatus;
    /**
     * Set by onDestroy so that a later onDetachedFromWindow skips touching views that onDestroy
     * has released.
     */
    private boolean destroyed;
    /**
     * Stops setLiveStatus from queuing the album display twice; set when a flip or album request
     * is queued, cleared by stopAlbumFlip or when requestAlbum finds no anchor.
     */
    private boolean requestPending;
    /**
     * Background thread whose looper runs AlbumLoadHandler, so bitmap downloads stay off the main
     * thread; onDestroy quits it.
     */
    private HandlerThread eventThread;
    private AudioManager audioManager;
    private TextureView playView;
    private PlayManager.PlayerCallback playerCallback;

    /**
     * view that contains the texture view with variable sizes
     */
    private RelativeLayout playerContainer;
    /**
     * Stream id given to the player; playUrl parses it with Integer.parseInt, so a non-numeric id
     * lands in the catch block that shows the error dialog.
     */
    public String mStreamId;
    /**
     * Last URL given to the player or queued for it; changeLanZhenUrl compares new URLs against it
     * and the delayed play in handleInitialRoom reads it when it runs.
     */
    private String mediaUrl;

    private final int startTypeFlag = 1;
    /**
     * message to request album data
     */
    private final int playMessageWhat = 1211;
    /**
     * Posted once album bitmaps are ready, so that startAlbumFlip builds the slideshow on the main
     * thread.
     */
    private final int flipAlbumWhat = 1212;
    /**
     * initialRoomWhat requests room data with type 0 and restartInitialRoom with type 1; the type
     * travels through handleInitialRoom and retryPlay unchanged.
     */
    private final int initialRoomWhat = 1210;
    private final int restartInitialRoom = 1213;
    /**
     * list to store album urls
     */
    private List<String> albumUrls = new ArrayList<String>();
    /**
     * list to store album bitmaps
     */
    private List<Bitmap> albumBitmaps = new ArrayList<Bitmap>();
    /**
     * handler to handle main thread's messages and dispatch tasks
     */
    private Handler handler;
    /**
     * handler to download album bitmaps from given urls.
     */
    private AlbumLoadHandler eventHandler;
    /**
     * count of retries to play media urls
     */
    private int retryCount = 0;
    /**
     * boolean flag to indicate if player is requesting initial room.
     */
    private boolean initRequesting = false;
    /**
     * Starts true so the first onResume requests focus; set true again when focus is lost for
     * good, so the next onResume asks for it again.
     */
    private boolean audioFocusRequested = true;
    private AudioFocusListener audioFocusListener;
    /**
     * Set when a size report or a room switch refreshes the layout; while true, handleFragmentUI
     * skips applyRoomTheme, and playUrl clears it just before starting play.
     */
    private boolean replayPending = false;

    public RoomPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Handler() binds to the looper of the thread running the constructor, which is the main
        // thread for inflated views; it exists before initViews runs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message is dropped once the activity reports that it should exit.
                if (activity.shouldExitActivity()) {
                    return;
                }
                switch (msg.what) {
                    // Result of the ServiceTask created with id 1011 in requestAlbum, a map with a
                    // status code, a message and, on success, an album list.
                    case 1011:
                        // album data of the current anchor
                        HashMap result = (HashMap) msg.obj;
                        if (result != null) {
                            int statusCode = (Integer) result.get(ApiEndpoints.KEY_STATUS_CODE);
                            String message = (String) result.get(ApiEndpoints.KEY_MESSAGE);
                            if (statusCode == ApiEndpoints.CODE_SUCCESS) {
                                List album = (List) result.get("album");
                                // The URL list is rebuilt under the bitmaps lock because
                                // AlbumLoadHandler reads it on the background thread; an empty
                                // album falls back to the anchor's avatar, so a known anchor
                                // always yields at least one URL.
                                synchronized (albumBitmaps) {
                                    albumUrls.clear();
                                    if (album != null && album.size() > 0) {
                                        for (PhotoInfo info : (List<PhotoInfo>) album) {
                                            albumUrls.add(info.getBigUrl());
                                        }
                                    } else if (activity != null && activity.mCurrentAnchor != null) {
                                        albumUrls.add(activity.mCurrentAnchor.getAnchor_avatar());
                                    }
                                }
                                // Message 1 asks the background handler to download the URLs; it
                                // is skipped once onDestroy has quit the thread.
                                if (eventThread != null && eventThread.isAlive() && eventHandler != null) {
                                    eventHandler.sendEmptyMessage(1);
                                }
                            } else {
                                Utils.showToast(message);
                            }
                        }
                        // The message text is refreshed whatever the outcome, including a null
                        // map.
                        updateMessageText();
                        break;
                    case initialRoomWhat:
                        requestInitialRoom(0);
                        break;
                    case playMessageWhat:
                        requestAlbum(0, 5);
                        break;
                    case flipAlbumWhat:
                        startAlbumFlip();
                        break;
                    case restartInitialRoom:
                        requestInitialRoom(1);
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = getContext();
        View.inflate(this.context, R.layout.room_player_fragment_layout, this);
        // init views
        initViews();
        mIsScrollRoom = false;
    }

    /**
     * handler for album bitmap download, then notifies the main thread handler.
     */
    class AlbumLoadHandler extends Handler {
        public AlbumLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity != null && !activity.shouldExitActivity()) {
                if (handler != null) {
                    if (msg.what == 1) {
                        // Downloads run only while no bitmaps are held, so a repeated request only
                        // re-posts the flip with the existing images; clearAlbumData empties the
                        // list to force a new download.
                        if (albumBitmaps.size() == 0) {
                            List<String> urls;
                            synchronized (albumBitmaps) {
                                // The list is copied under the lock, so the lock is not held
                                // during the network loop.
                                urls = new ArrayList<String>(albumUrls);
                            }
                            for (String albumUrl : urls) {
                                try {
                                    URL url = new URL(albumUrl);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    // Ten second connect timeout; a URL that fails for any reason
                                    // is skipped and the loop moves on to the next.
                                    conn.setConnectTimeout(10 * 1000);
                                    conn.setDoInput(true);
                                    conn.setUseCaches(false);
                                    InputStream inputstream = conn.getInputStream();
                                    Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                                    synchronized (albumBitmaps) {
                                        // A bitmap is kept only if its URL is still in the current
                                        // list, so a result for an album cleared or replaced
                                        // during the download is dropped.
                                        if (albumUrls.contains(albumUrl)) {
                                            albumBitmaps.add(bitmap);
                                        }
                                    }
                                    inputstream.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (handler != null) {
                            // The flip is requested even when no bitmap loaded; startAlbumFlip
                            // does nothing for an empty list.
                            handler.sendEmptyMessage(flipAlbumWhat);
                        }
                    }
                }
            }
        }
    }

    protected void initViews() {
        // The cast fails unless the host context is a PullStreamActivity.
        activity = (PullStreamActivity) getContext();
        playerContainer = (RelativeLayout) findViewById(R.id.rl_player_container);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_player_cover);
        // init player
        initPlayerCallback();

        // Hardware volume keys then adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        uiLayout = (RelativeLayout) findViewById(R.id.rl_player_ui);

        // The UI layer and the player container take the same height as the non-full-screen case
        // in updatePlayerSize, and both sit below the bottom bar height.
        int width = Utils.getEightNinthsWidth();
        // set height
        uiLayout.getLayoutParams().height = width;
        playerContainer.getLayoutParams().height = width;
        ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).topMargin = Utils
                .getBottomBarHeight();
        ((RelativeLayout.LayoutParams) uiLayout.getLayoutParams()).topMargin = Utils
                .getBottomBarHeight();
        loadLayout = (RelativeLayout) findViewById(R.id.player_load);
        loadingImage = (ImageView) this.findViewById(R.id.iv_loading_anim);
        loadingImage.setBackgroundResource(R.drawable.loading_video_anim);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // The spinner runs from the start; audio rooms stop it below because they show no video.
        loadingAnimation.start();
        photoFlipper = (ViewFlipper) this.findViewById(R.id.photo_live_show_view_flipper);
        messageText = (ScrollingTextView) this.findViewById(R.id.photo_live_show_message);
        stageLayout = (RelativeLayout) this.findViewById(R.id.photo_live_show_stage);
        stageLayout.setBackgroundResource(R.drawable.room_player_album_bg);
        stageLayout.setVisibility(View.GONE);
        // init album event handler
        eventThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        eventThread.start();
        eventHandler = new AlbumLoadHandler(eventThread.getLooper());
        // Audio rooms hide the spinner and the cover at once.
        if (activity.mRoomInfo.isAudioRoom()) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
        }
        bgImage = (ImageView) findViewById(R.id.iv_room_bg);
    }

    private void initPlayerCallback() {
        // init play callback
        playView = (TextureView) findViewById(R.id.play_view);
        player = PlayManager.getInstance();
        playerCallback = new PlayManager.PlayerCallback() {

            @Override
            public void onEventCode(int event) {
                Log.e("ZegoPlayer", "  onPlayStateUpdate  " + event);
                // Event 0 is ignored. Any other event while the room is live counts as a playback
                // problem: video rooms show loading, and a type 0 room request is retried.
                if (event == 0) {
                    return;
                }
                if (!Utils.isActivityAlive(activity)) {
                    return;
                }
                if (liveStatus == 1) {
                    if (!activity.mRoomInfo.isAudioRoom()) {
                        LogUtil.error("RoomPlayerView----", "onPlayStateUpdate");
                        showLoading();
                    }
                    retryPlay(0);
                }

            }

            @Override
            public void onAudioFirstFrame(String streamID) {
                // The first audio frame marks playback as running: loading and cover are hidden,
                // the texture view is shown, and retryCount is reset so later failures get three
                // new retries.
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                loadLayout.setVisibility(View.GONE);
                coverLayout.setVisibility(View.GONE);
                if (playView != null && playView.getVisibility() != View.VISIBLE) {
                    playView.setVisibility(View.VISIBLE);
                }
                retryCount = 0;
            }

            @Override
            public void onVideoFirstFrame(String streamID) {
            }

            @Override
            public void onVideoSizeChanged(String streamID, int width, int height) {
                LogUtil.error("RoomPlayerView---", "width== " + width + "  height== " + height);
                LogUtil.error("RoomPlayerView---streamID====", streamID);
                // A frame taller than it is wide selects the vertical full-screen layout; for
                // example 720x1280 gives true and 1280x720 gives false.
                boolean isFullScreen = width < height;
                LogUtil.error("RoomPlayerView---isFullScreen====", isFullScreen + "");
                onPlayerSizeChanged(isFullScreen);

            }

            @Override
            public void stop() {
            }
        };
    }

    public void setPlayVolume(int volume) {
        if (player != null) {
            // Hands the volume to the player for the current stream through notifyPlayEvent;
            // onSwitchRoom passes 100.
            player.notifyPlayEvent(volume, mStreamId);
        }
    }

    public void updatePlayerSize(boolean isFullScreen) {
        if (playView == null) {
            return;
        }
        // Full screen uses the display height with no top margin; otherwise the eight-ninths
        // height is placed below the bottom bar, plus the status bar when a theme background is
        // shown.
        int playerHeight;
        if (isFullScreen) {
            playerHeight = Utils.getDisplayHeight();
        } else {
            playerHeight = Utils.getEightNinthsWidth();
        }
        int marginTop;
        if (isFullScreen) {
            marginTop = 0;
        } else {
            if (hasThemeBackground) {
                marginTop = Utils.getBottomBarHeight() + Utils.getStatusBarHeight();
            } else {
                marginTop = Utils.getBottomBarHeight();
            }

        }
        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        playerLayoutParams.topMargin = marginTop;
        playerLayoutParams.height = playerHeight;
        // The params are set back so the changed height and margin trigger a new layout.
        playerContainer.setLayoutParams(playerLayoutParams);

        LogUtil.error("RoomPlayerView----updatePlayerSize", isFullScreen + "");
        LogUtil.error("RoomPlayerView----updatePlayerSize", marginTop + "");
        LogUtil.error("RoomPlayerView----updatePlayerSize", playerHeight + "");
        LogUtil.error("RoomPlayerView----updatePlayerSize", playerContainer.getMeasuredWidth() + "");
    }

    /**
     * Last orientation reported by the player; playUrl and onSwitchRoom reuse it.
     */
    public boolean mIsVerticalPlayer = false;
    /**
     * Set by hideLoadLayout and cleared by the constructor and onSwitchRoom; while true, a size
     * change only re-applies the host player layout instead of refreshing the room UI.
     */
    public boolean mIsScrollRoom = false;
    /**
     * Records that a size report arrived since the last startPlay or onNewIntent, so onSwitchRoom
     * knows to refresh the UI for it.
     */
    private boolean sizeChanged = false;

    private void onPlayerSizeChanged(boolean isVertical) {
        LogUtil.error("RoomPlayerView----onPlayerSizeChangedTo", isVertical + "");
        sizeChanged = true;
        mIsVerticalPlayer = isVertical;
        if (!mIsScrollRoom) {
            // replayPending is set before handleFragmentUI, so the room theme is not re-applied
            // during this refresh; onSwitchRoom sets it afterwards instead.
            replayPending = true;
            activity.is_9vs16_player = isVertical;
            handleFragmentUI();
        } else {
            if (activity != null && activity.roomPlayer != null) {
                activity.roomPlayer.applyPlayerLayout(false, RoomPlayerView.this);
            }
        }
        updatePlayerSize(isVertical);

    }

    public void handleFragmentUI() {
        if (activity != null) {
            if (activity.mRoomInfo != null) {
                RoomInfo.RoomThemeBean themeBean = activity.mRoomInfo.getRoomTheme();
                // A null theme and an empty theme name both count as no theme and reset the public
                // message background.
                if (themeBean == null || (themeBean != null && TextUtils.isEmpty(themeBean.getTheme()))) {
                    setPublicMsgNormalBg();
                }
            }
            initRoomUi();
        }
        // The theme is applied only when no replay is pending, so a size-driven refresh keeps the
        // current background.
        if (!replayPending) {
            applyRoomTheme();
        }

        // Without a theme background, the host player layout is re-applied here because
        // applyRoomTheme only does that when a background URL exists.
        if (!hasThemeBackground) {
            if (activity != null && activity.roomPlayer != null) {
                activity.roomPlayer.applyPlayerLayout(false, RoomPlayerView.this);
            }
        }


    }

    public void setPublicMsgNormalBg() {
        // Delegates to the activity's talkFragment, which must already be set.
        activity.talkFragment.setPublicMsgNormalBg();
    }

    public void initRoomUi() {
        activity.talkFragment.initRoomUi();
    }

    /**
     * Refresh live url
     */
    public void refreshLiveUrl() {
        // Does nothing until base info is loaded and the texture view exists; a type 0 request
        // never takes the audio-room branch of handleInitialRoom.
        if (activity.mBaseInfo != null && playView != null) {
            showLoading();
            LogUtil.error("RoomPlayerView----", "refreshLiveUrl");
            requestInitialRoom(0);
        }
    }

    public void refresh3DLiveUrl() {
        // Same steps as refreshLiveUrl.
        if (activity.mBaseInfo != null && playView != null) {
            showLoading();
            LogUtil.error("RoomPlayerView----", "refresh3DLiveUrl");
            requestInitialRoom(0);
        }
    }

    /**
     * 设置直播状态，并在主播在直播时获取媒体地址。
     *
     * @param liveStatus
     */
    public void setLiveStatusAndGetMediaUrl(int liveStatus) {
        setLiveStatus(liveStatus);
        if (liveStatus != 1) {
            // Non-live statuses make the cover visible; playIfLive then requests room data with
            // type 1, but only for status 1.
            coverLayout.setVisibility(View.VISIBLE);
        }
        playIfLive();
    }

    public int getLiveStatus() {
        return this.liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
        if (liveStatus != 1) {
            // Statuses 2 and 3 stop the stream first, then show the album, reusing held bitmaps
            // when there are any or else requesting the album; once requestPending is set, a
            // second call stops after stopping the stream.
            if (liveStatus == 2 || liveStatus == 3) {
                // 主播未直播
                player.stopPlay(mStreamId);
                // play albums.
                if (requestPending)
                    return;
                hideLoading();
                if (!albumBitmaps.isEmpty()) {
                    handler.sendEmptyMessage(flipAlbumWhat);
                    requestPending = true;
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(playMessageWhat);
                        requestPending = true;
                    }
                }
            }
        } else {
            // 直播中，显示loading动画
            showLoading();
            LogUtil.error("RoomPlayerView----", "setLiveStatus");
        }
    }

    public void stopMediaVoice() {
        if (player != null) {
            player.stopPlay(mStreamId);
        }
        if (handler != null) {
            // A queued type 0 room request is dropped so that it does not start playback again
            // after the stop.
            handler.removeMessages(initialRoomWhat);
        }
    }

    /**
     * change the mediaUrl
     *
     * @param changeUrl
     */
    public void changeLanZhenUrl(String changeUrl) {
        LogUtil.info("changeLanZhenUrl", "changeLanZhenUrl:" + changeUrl + "mUrl:" + mediaUrl);
        // With no current URL nothing has been played yet, so the change is ignored.
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        if (changeUrl.equals(mediaUrl)) {
            return;
        }
        // Only the part before the query string is compared; for example a.flv?t=1 and a.flv?t=2
        // count as the same stream and no switch happens.
        String[] changeUrls = changeUrl.split("\\?");
        String[] mediaUrls = mediaUrl.split("\\?");
        if (changeUrls != null && mediaUrls != null && changeUrls.length > 0 && mediaUrls.length > 0) {

            if (changeUrls[0].equals(mediaUrls[0])) {
                return;
            }

        }
        LogUtil.info("changeLanZhenUrl", "changeLanstart:" + changeUrl + "mUrl:" + mediaUrl);
        showLoading();
        // The new URL is used only while the activity still shows the room this view was started
        // for.
        if (!TextUtils.isEmpty(changeUrl) && activity.getRoomId() == roomId) {
            mediaUrl = changeUrl;
            if (handler != null) {
                // Play starts 50 ms later on the main handler, after the slideshow is stopped, and
                // only if the activity is not exiting.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (RoomPlayerView.this != null && RoomPlayerView.this.activity != null &&
                                !RoomPlayerView.this.activity.shouldExitActivity()) {
                            stopAlbumFlip();
                            playUrl(mediaUrl);
                        } else {
                            LogUtil.debug("VideoShowFragment", "onError() -> sub thread -> mShouldExitActivity=true");
                            return;
                        }
                    }
                }, 50);
            }


        }
    }

    public void onNewIntent() {
        // Cancels a pending theme image, stops the stream and the slideshow, and empties the album
        // so that the next room downloads its own photos.
        if (bgLoader != null) {
            bgLoader.cancel();
            bgLoader = null;
        }
        stopMediaVoice();
        stopAlbumFlip();
        clearAlbumData();
        sizeChanged = false;
    }

    public void onSwitchRoom() {
        // The status comes from the activity's current room info; a live room is not started here.
        int state = activity.mRoomInfo.getLive_status();
        if (state != 1) {
            setLiveStatus(state);
        }
        mIsScrollRoom = false;
        // After a size report, the stored orientation is pushed to the activity and the UI is
        // rebuilt. replayPending is set only afterwards, so this refresh still applies the theme
        // and later ones skip it until playUrl clears the flag.
        if (sizeChanged) {
            activity.is_9vs16_player = mIsVerticalPlayer;
            handleFragmentUI();
            replayPending = true;
        }
        setPlayVolume(100);
    }

    private void playUrl(String mediaUrl) {
        // The layout and player size are refreshed on every call, even when the room is not live.
        if (activity != null && activity.roomPlayer != null) {
            activity.roomPlayer.applyPlayerLayout(false, RoomPlayerView.this);
        }
        updatePlayerSize(mIsVerticalPlayer);
        // Only a live room plays; any other status stops the stream.
        if (liveStatus == 1) {
            if (!TextUtils.isEmpty(mediaUrl)) {
                this.mediaUrl = mediaUrl;
                try {
                    // The logged-in user id is passed as a string together with the numeric stream
                    // id; any exception here shows a dialog whose button leaves the room.
                    int userId = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getUserId();
                    replayPending = false;
                    player.startPlay(Integer.parseInt(mStreamId), userId + "", this.mediaUrl, true, playView, playerCallback);
                } catch (Exception e) {
                    Utils.createPopupWindow(activity, null, "播放器异常，请退出重试", null, 0, Utils.getStringRes(R.string.positive), activity.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive), new UserActionListener() {

                        @Override
                        public void userAction(boolean isFromCancel) {
                            activity.leaveRoom();
                        }
                    }, true);
                }
            } else {
                // A live room with no URL requests room data with type 1 to get one, and shows
                // loading meanwhile.
                requestInitialRoom(1);
                showLoading();
                LogUtil.error("RoomPlayerView----", "startPlay");
            }
        } else {
            player.stopPlay(mStreamId);
        }
    }

    public void startPlay(String mediaUrl, String streamId, int roomId, int liveStatus) {
        // Stores stream, room and status and resets sizeChanged; a non-live status is applied
        // before playUrl, so album mode starts and playUrl only stops the stream.
        sizeChanged = false;
        mStreamId = streamId;
        this.roomId = roomId;
        this.liveStatus = liveStatus;
        if (liveStatus != 1) {
            setLiveStatus(liveStatus);
        }
        playUrl(mediaUrl);
    }

    public void hideLoadLayout() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadLayout.setVisibility(View.GONE);
        coverLayout.setVisibility(View.GONE);
        if (playView != null && playView.getVisibility() != View.VISIBLE) {
            playView.setVisibility(View.VISIBLE);
        }
        // Besides hiding loading, marks this as a scroll room and clears hasThemeBackground, so
        // later size changes use the margins without the status bar.
        mIsScrollRoom = true;
        hasThemeBackground = false;
    }

    private void playIfLive() {
        if (liveStatus == 1) {
            requestInitialRoom(1);
        }
    }

    private void requestInitialRoom(final int type) {
        // Only one request runs at a time; a call made while one is in flight is dropped, not
        // queued. handleInitialRoom clears the flag once it inspects a result.
        if (initRequesting)
            return;
        initRequesting = true;
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // A fixed locale keeps %d in plain digits; for example roomId 42 yields
        // v2/yrooms/42/initialRooms.
        String path = String.format(Locale.CHINA, "v2/yrooms/%d/initialRooms", roomId);
        String url = BaseHttpRequest.convertString(path, 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                handleInitialRoom(result, type);
            }
        });
    }

    private void handleInitialRoom(Object result, final int type) {
        if (activity == null || activity.isFinishing())
            return;
        // A result that is not a JSONObject counts as a failure: after 2 s, retryPlay runs with
        // the same type and uses up one of the three retries.
        if (!(result instanceof JSONObject)) {
            initRequesting = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryPlay(type);
                }
            }, 2000);
            return;
        }
        JSONObject jsonObject = (JSONObject) result;
        int statusCode = jsonObject.optInt("statuscode");
        initRequesting = false;
        // A nonzero statuscode or a missing data object takes the same delayed retry.
        if (statusCode != 0 || jsonObject.optJSONObject("data") == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryPlay(type);
                }
            }, 2000);
            return;
        }
        RoomInfo roomInfo = RoomInfo.jsonToBean(jsonObject.optJSONObject("data").toString());
        String mediaUrl = roomInfo.getMedia_url_app();
        // The activity is told 2 only when its sound flag is on and the room is an audio room, and
        // 1 in every other case.
        activity.setAppToCocoRoomType(activity.roomCocosSoundState && roomInfo.isAudioRoom() ? 2 : 1);
        // A type 1 request for an audio room with a URL ends here: the room info is replaced and
        // the player hidden, and no stream is started by this view. A room that was a video room
        // also posts AUDIO_REPLAY and, if its orientation changed, a mode refresh event.
        if (type == 1 && roomInfo.isAudioRoom() && !TextUtils.isEmpty(mediaUrl)) {
            hideLoading();
            if (activity.mRoomInfo.isAudioRoom()) {
                activity.mRoomInfo = roomInfo;
                activity.hidePlayer();
            } else {
                activity.mRoomInfo = roomInfo;
                activity.hidePlayer();
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.AUDIO_REPLAY));
                if (activity.is_9vs16_player != roomInfo.is_9vs16_player()) {
                    activity.is_9vs16_player = roomInfo.is_9vs16_player();
                    EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_REFRESH_MODE"));
                }
            }
            return;
        }

        activity.mRoomInfo = roomInfo;
        activity.hidePlayer();
        // The refresh event is posted only when the orientation flag actually changes.
        if (activity.is_9vs16_player != roomInfo.is_9vs16_player()) {
            activity.is_9vs16_player = roomInfo.is_9vs16_player();
            EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_REFRESH_MODE"));
        }

        // With no URL, or once the user has moved to another room, the room info is still updated
        // but nothing plays.
        if (TextUtils.isEmpty(mediaUrl) || activity.getRoomId() != roomId) {
            return;
        }
        this.mediaUrl = mediaUrl;
        if (handler != null) {
            // Play starts 50 ms later on the main handler, checking again that the activity is not
            // exiting; it reads the field, so a URL stored meanwhile takes precedence.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RoomPlayerView.this != null && RoomPlayerView.this.activity != null &&
                            !RoomPlayerView.this.activity.shouldExitActivity()) {
                        stopAlbumFlip();
                        playUrl(RoomPlayerView.this.mediaUrl);
                    } else {
                        LogUtil.debug("VideoShowFragment", "onError() -> sub thread -> mShouldExitActivity=true");
                        return;
                    }
                }
            }, 50);
        }
    }

    /**
     * Retries getting the media url up to three times, then shows a dialog
     * that leaves the room.
     */
    protected void retryPlay(int type) {
        // Skipped until base info exists.
        if (activity.mBaseInfo == null) {
            return;
        }
        Log.e("RoomPlayerFragment", "retry...............");
        // Only onAudioFirstFrame resets the count; with counts 0, 1 and 2 a request of the same
        // type is queued and the count rises, and the fourth failure in a row shows the dialog.
        if (retryCount < 3) {
            retryCount++;
            if (handler != null) {
                if (type == 1) {
                    handler.sendEmptyMessage(restartInitialRoom);
                } else {
                    handler.sendEmptyMessage(initialRoomWhat);
                }
                if (!activity.mRoomInfo.isAudioRoom()) {
                    LogUtil.error("RoomPlayerView----", "retry");
                    showLoading();
                }

            }
        } else {
            Utils.createPopupWindowSimple(activity, null, Utils.getStringRes(R.string.tex_pull_stream_failed), Utils.getStringRes(R.string.positive), getResources().getColor(com.sjmedia.R.color.custom_dialog_positive), null, 0, new UserActionListener() {

                @Override
                public void userAction(boolean isPositive) {
                    activity.leaveRoom();
                }
            });
        }
    }

    private void requestAlbum(int startIndex, int recordNum) {
        // Queues a ServiceTask with id 1011 whose result reaches the main handler; the handler
        // calls this with 0 and 5. With no current anchor nothing is queued and requestPending is
        // cleared, so a later status change can try again.
        if (activity.mCurrentAnchor != null) {
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", activity.mCurrentAnchor.getAnchor_uid());
            params.put("startindex", startIndex);
            params.put("recordnum", recordNum);
            params.put("type", 0);
            params.put("gender", 0);
            activity.addTask(new ServiceTask(1011, params), context, handler);
        } else {
            requestPending = false;
        }
    }

    private void startAlbumFlip() {
        synchronized (albumBitmaps) {
            // An empty list leaves the flipper as it is.
            if (!albumBitmaps.isEmpty()) {
                if (photoFlipper.isFlipping()) {
                    photoFlipper.stopFlipping();
                }
                // The views are rebuilt from the whole bitmap list on each call, so repeated calls
                // do not duplicate images.
                photoFlipper.removeAllViews();
                for (Bitmap bitmap : albumBitmaps) {
                    ImageView imgView = new ImageView(activity);
                    imgView.setImageBitmap(bitmap);
                    imgView.setBackgroundColor(Color.TRANSPARENT);
                    imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    photoFlipper.addView(imgView);
                }
                Animation inAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.in_alpha);
                Animation outAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.out_alpha);
                // Two or more photos change every 4 s; a single photo uses a 15 s interval.
                if (albumBitmaps.size() >= 2) {
                    photoFlipper.setFlipInterval(4000);
                } else {
                    photoFlipper.setFlipInterval(15000);
                }
                photoFlipper.setInAnimation(inAnimation);
                photoFlipper.setOutAnimation(outAnimation);
                photoFlipper.startFlipping();
            }
        }
    }

    private void showLoading() {
        // Shows the spinner and cover, hides the album stage and stops the slideshow; this is the
        // waiting-for-stream display.
        if (loadLayout != null) {
            if (!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
            loadLayout.setVisibility(View.VISIBLE);
        }
        if (coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);

        }

        if (stageLayout != null) {
            stageLayout.setVisibility(View.GONE);
        }
        if (photoFlipper != null && photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }
    }

    private void hideLoading() {
        // Stops the spinner but keeps the cover visible and shows the album stage with a refreshed
        // message; this is the off-air display.
        if (loadLayout != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadLayout.setVisibility(View.GONE);
        }
        if (coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);
        }
        if (stageLayout != null) {
            stageLayout.setVisibility(View.VISIBLE);
        }
        updateMessageText();
    }

    private void updateMessageText() {
        if (messageText != null) {
            String message = "";
            // The text is the nickname plus the anchor's leave note, or plus a fixed greeting when
            // the note is null, empty or only spaces; it is left empty when no anchor is known.
            if (activity != null && activity.mCurrentAnchor != null) {
                String leaveNote = activity.mCurrentAnchor.getLeaveNote();
                if (leaveNote != null && leaveNote.trim().length() > 0) {
                    message = activity.mCurrentAnchor.getAnchor_nickname() + " " + leaveNote;
                } else {
                    message = activity.mCurrentAnchor.getAnchor_nickname() + " 期待再次与您相遇哦~~";
                }
            }
            messageText.setText(message);
        }
    }

    /**
     * Ignored for audio rooms and when not live. Focus gain restarts audio, a transient loss stops
     * it, and a permanent loss only marks focus to be requested on the next onResume; other focus
     * changes do nothing.
     */
    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (activity.mRoomInfo.isAudioRoom()) {
                return;
            }
            if (player != null && liveStatus == 1) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    player.startAudio();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    audioFocusRequested = true;
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    player.stopAudio();
                }
            }
        }
    }

    public void onResume() {
        if (activity.mRoomInfo.isAudioRoom()) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Focus is requested only when flagged, so repeated resumes do not stack requests; audio
        // restarts on every resume while live.
        if (audioFocusRequested) {
            audioFocusRequested = false;
            if (audioFocusListener == null) {
                audioFocusListener = new AudioFocusListener();
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        if (player != null && liveStatus == 1) {
            player.startAudio();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unless onDestroy already ran, clears the theme image and shows loading, so a reattached
        // view starts from the waiting state.
        if (!destroyed) {
            resetBg();
            showLoading();
            LogUtil.error("RoomPlayerView----", "onDetachedFromWindow");
        }
    }

    /**
     * Stop media playing and recycle video resources.
     */
    public void onDestroy() {
        // Set first, so a detach after this point skips the view resets.
        destroyed = true;
        // Pending messages are removed before the thread quits; the nulled handler fields make the
        // null checks in the message and download paths skip their work.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (eventThread != null) {
            eventThread.quit();
            eventThread = null;
        }

        if (bgLoader != null) {
            bgLoader.cancel();
            bgLoader = null;
        }
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocusListener = null;
        }
        stopAlbumFlip();
        if (loadingImage != null) {
            loadingImage.setImageDrawable(null);
            loadingImage = null;
        }
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadingAnimation = null;
        }
        if (playerCallback != null) {
            playerCallback = null;
        }
        if (player != null) {
            player.stopPlay(mStreamId);
            player = null;
        }
        if (playView != null) {
            playView = null;
        }
        if (bgAnimator != null) {
            if (bgAnimator.isRunning()) {
                bgAnimator.end();
            }
            bgAnimator = null;
        }
        if (messageText != null) {
            messageText.setBackgroundResource(0);
            messageText = null;
        }
        if (stageLayout != null) {
            stageLayout.setBackgroundResource(0);
            stageLayout = null;
        }
        if (coverLayout != null) {
            coverLayout.setBackgroundResource(0);
            coverLayout = null;
        }

    }

    private void stopAlbumFlip() {
        // Clears requestPending so the next non-live status can start the album again; the held
        // bitmaps are kept for reuse.
        if (photoFlipper.isFlipping()) {
            photoFlipper.stopFlipping();
        }
        photoFlipper.removeAllViews();
        photoFlipper.clearAnimation();
        requestPending = false;
    }

    private void clearAlbumData() {
        // Same lock as the download thread uses.
        synchronized (albumBitmaps) {
            albumBitmaps.clear();
            albumUrls.clear();
        }
    }

    /**
     * True while a theme background URL is set; updatePlayerSize then adds the status bar height
     * to the non-full-screen margin.
     */
    private boolean hasThemeBackground = false;

    private void applyRoomTheme() {
        RoomInfo.RoomThemeBean roomThemeBean = activity.mRoomInfo.getRoomTheme();
        int marginTop = 0;
        // With no theme at all, the background image is cleared.
        if (roomThemeBean == null) {
            hasThemeBackground = false;
            resetBg();
            return;
        }
        String elemId = roomThemeBean.getTheme();
        if (!TextUtils.isEmpty(elemId)) {
            // Scale, duration and image URL are all looked up from the theme name.
            float bgScale = ResourceConfig.getRoomThemeScale(elemId);
            long duration = ResourceConfig.getRoomThemeScaleDuration(elemId);
            String bgSrc = ResourceConfig.getRoomThemeBgUrl(elemId);
            setPublicMsgBg(bgScale, duration, bgSrc);


            if (!TextUtils.isEmpty(bgSrc)) {
                hasThemeBackground = true;

                if (activity != null) {

                    if (activity.roomPlayer != null) {
                        activity.roomPlayer.applyPlayerLayout(false, RoomPlayerView.this);
                    }

                    // hasThemeBackground was set just above, so a non-vertical room gets the
                    // bottom bar plus the status bar height, for example 120 + 60 gives a 180 px
                    // margin; a vertical room keeps 0.
                    if (!activity.is_9vs16_player) {
                        if (hasThemeBackground) {
                            marginTop += Utils.getBottomBarHeight() + Utils.getStatusBarHeight();

                        } else {
                            marginTop += Utils.getBottomBarHeight();

                        }
                    }
                    RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
                    playerLayoutParams.topMargin = marginTop;

                    playerContainer.setLayoutParams(playerLayoutParams);
                }
            } else {
                hasThemeBackground = false;
            }
        } else {
            // A theme with an empty name clears the image.
            resetBg();
            hasThemeBackground = false;
        }
    }

    //--------------------------------------
    //       room theme background image
    //--------------------------------------
    private PictureCache bgLoader;

    private AnimatorSet bgAnimator;

    /**
     * Loads the theme background image and animates its scale.
     */
    public void setPublicMsgBg(float scale, long duration, String picUrl) {
        // An empty URL clears the image and skips the animation.
        if (TextUtils.isEmpty(picUrl)) {
            resetBg();
            return;
        }
        // A previous load is cancelled so that only the newest URL reaches loadThemeBackground.
        if (bgLoader != null) {
            bgLoader.cancel();
        }
        // The loader hands a source string to loadThemeBackground through this method reference.
        bgLoader = new PictureCache(picUrl, this::loadThemeBackground);
        bgLoader.start();

        // A running animation is ended first; the new one scales both axes from 1.0 to scale over
        // duration ms, for example to 1.2 over 3000 ms.
        if (bgAnimator != null && bgAnimator.isRunning()) {
            bgAnimator.end();
        }
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(bgImage, View.SCALE_X, 1.0f, scale);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(bgImage, View.SCALE_Y, 1.0f, scale);
        bgAnimator = new AnimatorSet();
        bgAnimator.setDuration(duration);
        bgAnimator.play(xAnimator).with(yAnimator);
        bgAnimator.start();


    }

    private void loadThemeBackground(String src) {
        // Glide's disk cache is skipped, and Glide.with(View) ties the request to this view's
        // host.
        Glide.with(this)
                .load(src)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(bgImage);
    }

    /**
     * Clears the theme background image.
     */
    public void resetBg() {
        // Resource id 0 removes the current image.
        bgImage.setImageResource(0);
    }

    public PlayManager getPlayer() {
        // Null after onDestroy.
        return player;
    }

}
