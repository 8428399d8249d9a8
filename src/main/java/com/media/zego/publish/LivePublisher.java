/*
 * Publishes the local camera stream into a room, plays the other streams found there, and asks the
 * stream mixer to compose them into one output while laying out the local preview and the remote
 * views to match. initMixConfig must run first, since it creates the mixer and config that
 * updateMixStream and stopPublish use. startPublish logs in, and onLoginResult starts publishing
 * and takes in the streams already present; later arrivals and departures come through
 * StreamEventHandler. Each change runs onStreamsAdded or onStreamsRemoved, then updateMixStream,
 * whose callback onMixStreamResult sizes the views through applyLayout and starts or stops
 * playback. playingStreamIds is kept sorted: entry i plays into container child i and becomes mix
 * input i + 1, with the local stream always at input 0.
 */
package com.media.zego.publish;

import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.AppHolder;
import com.domain.MediaEvent;
import com.k.DeviceStatus;
import com.k.ScreenUtils;
import com.k.StringUtils2;
import com.media.laifeng.PublishParams;
import com.media.laifeng.gl.GLRenderer;
import com.media.laifeng.ui.CameraLivingView;
import com.media.zego.callback.StreamListListener;
import com.media.zego.callback.ZegoRoomCallbackAdapter;
import com.media.zego.control.PublishController;
import com.media.zego.room.HardwareCodecState;
import com.media.zego.room.ZegoRoomManager;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LivePublisher {
    /**
     * Values of layoutMode that select the full-height grid geometry; any other value, including
     * the default 0, uses the banded layout offset by ScreenUtils.ratio.
     */
    private static final int LAYOUT_4_3 = 1;
    private static final int LAYOUT_9_8 = 2;

    private final ZegoLiveRoom liveRoom;
    /**
     * Source of the local video; its output mode is set to 0 when nothing remote is playing and to
     * 1 otherwise.
     */
    private final GLRenderer publishController;
    private final StreamEventHandler roomCallback;
    private final PublishController.PublishListener publishCallback;
    private final IZegoLivePublisherCallback2 publisherCallback;
    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    /**
     * Guards startPublish against a second start and makes StreamEventHandler ignore stream
     * updates once stopPublish has cleared it.
     */
    private volatile boolean started = false;
    /**
     * Remote stream ids in ascending order; the index of each id is also the index of its
     * TextureView in containerLayout, so inserts and removals must touch both together.
     */
    private final CopyOnWriteArrayList<String> playingStreamIds = new CopyOnWriteArrayList<>();

    /**
     * Volume given to every remote input of the mix; reset to 100 on each startPublish.
     */
    private int playVolume = 100;
    private int layoutMode = 0;
    /**
     * Crop rectangles for the two-remote-stream mix: index 0 for the local stream, 1 and 2 for the
     * remote ones; filled by initRegions only while empty.
     */
    private ArrayList<PublishResolution> regions = new ArrayList<>();
    /**
     * Placeholder images shown for ids in cachedStreamIds, keyed by stream id.
     */
    private HashMap<String, ImageView> placeholderViews = new HashMap<>();
    private String streamId;
    private String mixTaskId;
    private String secondaryId;
    private FrameLayout containerLayout;
    private PublishParams publishParams;
    private CameraLivingView cameraView;
    private StreamListListener streamListener;
    /**
     * Ids whose streams left the room while a preset background is in use; they stay in
     * playingStreamIds so their slot keeps its place in the mix and shows a placeholder.
     */
    private List<String> cachedStreamIds = new ArrayList<>();

    public LivePublisher(GLRenderer publishController, ZegoLiveRoom liveRoom, IZegoLivePublisherCallback2 callback, PublishController.PublishListener listener) {
        this.publishController = publishController;
        this.liveRoom = liveRoom;
        this.roomCallback = new StreamEventHandler();
        this.publishCallback = listener;
        this.publisherCallback = callback;
        // Clears any player callback left on the shared room object; this class only registers
        // room and publisher callbacks.
        liveRoom.setZegoLivePlayerCallback(null);
    }

    public void setStreamListener(StreamListListener streamListener) {
        this.streamListener = streamListener;
    }

    /**
     * Each null or empty argument keeps the value stored by an earlier call, so a restart can pass
     * only what changed. Publishing itself begins only after the asynchronous room login succeeds.
     */
    public void startPublish(final String streamId, String roomId, String mixTaskId, String extendStreamId, CameraLivingView cameraView, FrameLayout containerLayout, ArrayList<PublishResolution> regions) {

        // A second call before stopPublish returns without logging in again.
        if (started) {
            return;
        }
        started = true;

        if (containerLayout != null) {
            this.containerLayout = containerLayout;
        }
        if (cameraView != null) {
            this.cameraView = cameraView;
        }
        if (!StringUtils2.isNullOrEmpty(streamId)) {
            this.streamId = streamId;
        }
        if (!StringUtils2.isNullOrEmpty(mixTaskId)) {
            this.mixTaskId = mixTaskId;
        }
        if (!StringUtils2.isNullOrEmpty(extendStreamId)) {
            this.secondaryId = extendStreamId;
        }
        if (regions != null) {
            this.regions = regions;
        }

        liveRoom.setLatencyMode(2);
        // Echo cancellation is switched on outright only when a USB audio device is present;
        // otherwise AEC is only told not to follow headset detection.
        if (DeviceStatus.hasUsbAudioDevice()) {
            liveRoom.enableAECWhenHeadsetDetected(true);
            liveRoom.enableAEC(true);
        } else {
            liveRoom.enableAECWhenHeadsetDetected(false);
        }

        liveRoom.setZegoRoomCallback(roomCallback);
        liveRoom.setZegoLivePublisherCallback2(publisherCallback);
        // Uses the stored field, which keeps the previous id when the argument is null or empty.
        ZegoLiveRoom.setUser(this.streamId, this.streamId);
        if (HardwareCodecState.hardwareCodecReady) {
            liveRoom.setVideoCodecId(0, 0);
        }

        // A fresh session starts at full remote volume whatever an earlier setPlayVolume chose.
        playVolume = 100;
        // The login callback reads this.streamId rather than the parameter, so it sees the stored
        // id even when the argument was empty.
        this.liveRoom.loginRoom(roomId, roomId, 1, (errorCode, zegoStreamInfos) -> onLoginResult(this.streamId, errorCode, zegoStreamInfos));

    }

    /**
     * Runs as the login callback. Publishing starts on the live room held by ZegoRoomManager, with
     * the stream id used as both id and title. The listener hears 0 on success and -105 when
     * startPublishing returns false; when login itself fails, nothing is reported.
     */
    private void onLoginResult(final String streamId, int errorCode, final ZegoStreamInfo[] zegoStreamInfos) {
        if (errorCode == 0) {
            final boolean startResult = ZegoRoomManager.getInstance().getLiveRoom().startPublishing(streamId, streamId, 0, "android");
            publishCallback.publishStart(startResult ? 0 : -105);

            // Streams already in the room are taken in only when publishing started; with an empty
            // room no mix request is sent here.
            if (startResult && zegoStreamInfos.length > 0) {
                onStreamsAdded(zegoStreamInfos);
                updateMixStream();
            }
        }
    }

    /**
     * Tears the session down in a set order: detach the room callback so no stream update arrives
     * mid-teardown, stop remote playback, clear all per-stream state, restore the full-screen
     * preview, send the mixer an empty input list, then stop publishing and log out. It needs
     * containerLayout and the mixer objects from initMixConfig to be set.
     */
    public void stopPublish() {
        if (started) {
            started = false;
        }

        // Detaching first keeps onStreamUpdated from adding views or mixes while the lists below
        // are being cleared.
        liveRoom.setZegoRoomCallback(null);
        publishController.setOutputMode(0);
        stopAllPlaying();
        playingStreamIds.clear();
        cachedStreamIds.clear();
        placeholderViews.clear();

        if (cameraView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
            params.topMargin = 0;
            params.width = ScreenUtils.getScreenWidth();
            params.height = ScreenUtils.getHeight16x9();
            cameraView.setLayoutParams(params);
        }
        containerLayout.removeAllViews();
        containerLayout.setVisibility(View.GONE);

        // An empty input list under the same task id replaces the running mix with one that has no
        // inputs; a null task id is sent as an empty string.
        mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        if(mixTaskId == null) mixTaskId = "";
        streamMixer.mixStreamEx(mixConfig, mixTaskId);

        liveRoom.stopPublishing();
        ZegoRoomManager.getInstance().logout();
        publishController.setListener((GLRenderer.TextureListener) null);
    }

    /**
     * Height of the video row on screen. With useHalfHeight it is half the 16:9 height; otherwise
     * it keeps the mix output aspect ratio across the screen width, for example a 1080-pixel
     * screen with a 720 by 640 output gives 1080 * 640 / 720 = 960.
     */
    private int computeVideoHeight() {
        return AppHolder.getInstance().useHalfHeight ? ScreenUtils.getHeight16x9() / 2 : (int) (ScreenUtils.getScreenWidth() * 1.0f * publishParams.getOutputHeight() / publishParams.getOutputWidth());
    }

    /**
     * Positions the preview and the remote TextureViews to mirror the mix geometry that
     * updateMixStream chose for the same stream count. On a mix error the preview returns to full
     * screen and the remote container is hidden. Counts above three change only the container's
     * visibility.
     */
    private void applyLayout(int errorCode) {

        if (errorCode != 0) {
            if (cameraView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                params.topMargin = 0;
                params.width = ScreenUtils.getScreenWidth();
                params.height = ScreenUtils.getHeight16x9();
                cameraView.setLayoutParams(params);
            }
            containerLayout.setVisibility(View.GONE);

        } else {
            containerLayout.setVisibility(View.VISIBLE);
            // Child i of containerLayout is the TextureView for playingStreamIds entry i, which is
            // why children are fetched by index below.
            int size = playingStreamIds.size();
            switch (size) {
                case 0: {
                    if (cameraView != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                        params.topMargin = 0;
                        params.width = ScreenUtils.getScreenWidth();
                        params.height = ScreenUtils.getHeight16x9();
                        cameraView.setLayoutParams(params);
                    }
                    break;
                }
                // Side by side: the preview fills the left half of the row, offset down by the
                // scaled plus fixed height, and the single remote view fills the right half.
                case 1: {
                    if (cameraView != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                        params.topMargin = ScreenUtils.getScaledHeight() + ScreenUtils.getFixedHeight();
                        params.width = ScreenUtils.getScreenWidth() / 2;
                        params.height = computeVideoHeight();
                        cameraView.setLayoutParams(params);
                    }

                    View view = containerLayout.getChildAt(0);
                    view.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = 0;
                    params.width = ScreenUtils.getScreenWidth() / 2;
                    params.height = computeVideoHeight();
                    params.leftMargin = ScreenUtils.getScreenWidth() / 2;
                    view.setLayoutParams(params);
                    break;
                }
                // The preview width is region 0's crop width scaled from output pixels to screen
                // pixels, for example 1080 * (360 - 0) / 720 = 540 for a 720-wide output. The two
                // remote views stack in the column to the right of it, each half the row height.
                case 2: {
                    // Stays 0 when there is no preview, which puts the remote column at the left
                    // edge.
                    int leftMargin = 0;
                    if (cameraView != null) {
                        PublishResolution r = regions.get(0);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                        params.topMargin = ScreenUtils.getScaledHeight() + ScreenUtils.getFixedHeight();
                        leftMargin = ScreenUtils.getScreenWidth() * (r.cropRight - r.cropLeft) / publishParams.getOutputWidth();
                        params.width = leftMargin;
                        params.height = computeVideoHeight();
                        cameraView.setLayoutParams(params);
                    }

                    View view = containerLayout.getChildAt(0);
                    view.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = 0;
                    PublishResolution r = regions.get(1);
                    // Both remote widths use region 1; initRegions gives regions 1 and 2 the same
                    // left and right edges, so the widths match.
                    params.width = ScreenUtils.getScreenWidth() * (r.cropRight - r.cropLeft) / publishParams.getOutputWidth();
                    params.height = computeVideoHeight() / 2;
                    params.leftMargin = leftMargin;
                    view.setLayoutParams(params);

                    PublishResolution r2 = regions.get(1);
                    view = containerLayout.getChildAt(1);
                    view.setVisibility(View.VISIBLE);
                    params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = computeVideoHeight() / 2;
                    params.width = ScreenUtils.getScreenWidth() * (r2.cropRight - r2.cropLeft) / publishParams.getOutputWidth();
                    params.height = computeVideoHeight() / 2;
                    params.leftMargin = leftMargin;
                    view.setLayoutParams(params);
                    break;
                }
                // Two by two grid: the preview at top left and remote children 0, 1 and 2 at top
                // right, bottom left and bottom right, each half the screen width and half the row
                // height.
                case 3: {
                    if (cameraView != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                        params.topMargin = ScreenUtils.getScaledHeight() + ScreenUtils.getFixedHeight();
                        params.width = (int) (ScreenUtils.getScreenWidth() / 2d);
                        params.height = (int) (computeVideoHeight() / 2d);
                        cameraView.setLayoutParams(params);
                    }

                    View view = containerLayout.getChildAt(0);
                    view.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = 0;
                    params.width = (int) (ScreenUtils.getScreenWidth() / 2d);
                    params.height = (int) (computeVideoHeight() / 2d);
                    params.leftMargin = (int) (ScreenUtils.getScreenWidth() / 2d);
                    view.setLayoutParams(params);

                    view = containerLayout.getChildAt(1);
                    view.setVisibility(View.VISIBLE);
                    params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = (int) (computeVideoHeight() / 2d);
                    params.width = (int) (ScreenUtils.getScreenWidth() / 2d);
                    params.height = (int) (computeVideoHeight() / 2d);
                    params.leftMargin = 0;
                    view.setLayoutParams(params);

                    view = containerLayout.getChildAt(2);
                    view.setVisibility(View.VISIBLE);
                    params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = (int) (computeVideoHeight() / 2d);
                    params.width = (int) (ScreenUtils.getScreenWidth() / 2d);
                    params.height = (int) (computeVideoHeight() / 2d);
                    params.leftMargin = (int) (ScreenUtils.getScreenWidth() / 2d);
                    view.setLayoutParams(params);
                    break;
                }

            }
        }
    }

    /**
     * Applies only while remote streams are playing; with none the value is dropped and playVolume
     * keeps its old value. The mix is rebuilt so its remote inputs carry the new volume too.
     */
    public void setPlayVolume(int value) {
        if (playingStreamIds.size() > 0) {
            playVolume = value;
            for (String streamId : playingStreamIds) {
                liveRoom.setPlayVolume(value, streamId);
            }
            updateMixStream();
        }
    }

    /**
     * Must run before updateMixStream or stopPublish. The params object is kept by reference, and
     * updateMixStream later overwrites its output width and height for each layout, so the
     * caller's object changes as well.
     */
    public void initMixConfig(PublishParams params) {
        this.publishParams = params;
        streamMixer = new ZegoStreamMixer();
        mixConfig = new ZegoMixStreamConfig();
        mixConfig.channels = params.getAudioChannels();
        mixConfig.outputBitrate = params.getPublishVideoBitRate();
        mixConfig.outputFps = params.getFps();
        mixConfig.outputAudioBitrate = params.getAudioBitRate();
        mixConfig.outputRateControlMode = 0;
        mixConfig.outputBackgroundColor = 0x2F335300;
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;
    }

    /**
     * Read on the next updateMixStream and applyLayout; regions already built by initRegions are
     * not rebuilt for a new mode.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Stops playback but leaves playingStreamIds unchanged; playback resumes only in
     * onMixStreamResult after a successful mix.
     */
    private void stopAllPlaying() {
        if (playingStreamIds != null && playingStreamIds.size() > 0 && liveRoom != null) {
            for (String streamId : playingStreamIds) {
                liveRoom.stopPlayingStream(streamId);
            }
        }
    }

    /**
     * Every remote stream is stopped first and restarted later by onMixStreamResult, so all views
     * rebind to their new indices after an insertion. An id that comes back while cached is taken
     * out of the cache and loses its placeholder, so the next mix plays it again. Ids already
     * playing are skipped, so duplicates add no second view.
     */
    private void onStreamsAdded(ZegoStreamInfo[] streams) {
        stopAllPlaying();
        for (ZegoStreamInfo s : streams) {
            if (cachedStreamIds.size() > 0) {
                if (cachedStreamIds.contains(s.streamID)) {
                    cachedStreamIds.remove(s.streamID);
                }
                if (placeholderViews.containsKey(s.streamID)) {
                    ImageView imageView = placeholderViews.remove(s.streamID);
                    containerLayout.removeView(imageView);
                }
            }

            boolean found = false;
            for (String playingStreamId : playingStreamIds) {
                if (playingStreamId.equals(s.streamID)) {
                    found = true;
                    break;
                }
            }
            // Each new id gets one hidden TextureView, at the id's index in playingStreamIds. It
            // becomes visible in applyLayout and receives video in onMixStreamResult.
            if (!found) {
                addPlayingStream(s.streamID);
                TextureView videoView = new TextureView(containerLayout.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setVisibility(View.GONE);
                containerLayout.addView(videoView, playingStreamIds.indexOf(s.streamID), lp);
            }
        }
    }

    // Inserts the id so that the list stays in ascending order.
    private void addPlayingStream(String streamId) {
        if (playingStreamIds.size() > 0) {
            int len = playingStreamIds.size();
            for (int i = 0; i < len; i++) {
                String playingStreamId = playingStreamIds.get(i);
                if (playingStreamId.compareTo(streamId) >= 0) {
                    playingStreamIds.add(i, streamId);
                    break;
                } else if (i == playingStreamIds.size() - 1) {
                    playingStreamIds.add(streamId);
                }
            }
        } else {
            playingStreamIds.add(streamId);
        }
        notifyStreamListener();
    }

    /**
     * Sends a fresh list each time, with the local stream id first and then the remote ids in
     * their sorted order.
     */
    private void notifyStreamListener() {
        if (streamListener != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(streamId);
            if (playingStreamIds.size() > 0) {
                for (String id : playingStreamIds) {
                    list.add(id);
                }
            }
            streamListener.update(list);
        }
    }

    /**
     * Removes the TextureView at the same index as the removed id, which keeps children and
     * playingStreamIds aligned. Ids not currently playing are ignored. The listener is notified
     * once, after the whole batch.
     */
    private void onStreamsRemoved(ZegoStreamInfo[] streamInfos) {
        for (ZegoStreamInfo s : streamInfos) {
            for (int i = 0; i < playingStreamIds.size(); i++) {
                String playingId = playingStreamIds.get(i);
                if (s.streamID.equals(playingId)) {
                    this.liveRoom.stopPlayingStream(playingId);
                    playingStreamIds.remove(playingId);
                    containerLayout.removeViewAt(i);
                    break;
                }
            }
        }
        notifyStreamListener();
    }

    /**
     * Builds the three crop rectangles used when two remote streams play: local in the left half,
     * remotes in the top-right and bottom-right quarters. In the grid modes they span the full
     * output height; otherwise they sit in a band starting at outputHeight * ratio whose height is
     * three quarters of the output width, for example 540 for a 720-wide output, split into halves
     * of 270. The output size used is the one updateMixStream set just before this call.
     */
    private void initRegions() {
        PublishResolution config = new PublishResolution();
        if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
            config.cropTop = 0;
            config.cropBottom = publishParams.getOutputHeight();
        } else {
            config.cropTop = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio);
            config.cropBottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + publishParams.getOutputWidth() * 3 / 4);
        }
        config.cropLeft = 0;
        config.cropRight = publishParams.getOutputWidth() / 2;
        regions.add(config);

        config = new PublishResolution();
        if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
            config.cropTop = 0;
            config.cropBottom = publishParams.getOutputHeight() / 2;
        } else {
            config.cropTop = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio);
            config.cropBottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + publishParams.getOutputWidth() * 3 / 8);
        }
        config.cropLeft = publishParams.getOutputWidth() / 2;
        config.cropRight = publishParams.getOutputWidth();
        regions.add(config);

        config = new PublishResolution();
        if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
            config.cropTop = publishParams.getOutputHeight() / 2;
            config.cropBottom = publishParams.getOutputHeight();
        } else {
            config.cropTop = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + publishParams.getOutputWidth() * 3 / 8);
            config.cropBottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + publishParams.getOutputWidth() * 3 / 4);
        }
        config.cropLeft = publishParams.getOutputWidth() / 2;
        config.cropRight = publishParams.getOutputWidth();
        regions.add(config);
    }

    /**
     * Chooses the output size for the current count, builds one input rectangle for the local
     * stream at index 0 and one for each remote stream in playingStreamIds order, and sends the
     * config to the mixer under mixTaskId. Layout follows the count: 0 full frame, 1 halves side
     * by side, 2 the regions list, 3 a two by two grid.
     */
    public void updateMixStream() {
        int len = playingStreamIds.size();
        // With no remote stream the output uses the 9:16 size whatever layoutMode says; with
        // remote streams layoutMode picks the 4:3, 9:8 or 9:16 size.
        if (len == 0) {
            publishController.setOutputMode(0);
            publishParams.setOutputWidth(PublishParams.RTC_TYPE_9VS16_WIDTH);
            publishParams.setOutputHeight(PublishParams.RTC_TYPE_9VS16_HEIGHT);
        } else {
            publishController.setOutputMode(1);
            if (layoutMode == LAYOUT_4_3) {
                publishParams.setOutputWidth(PublishParams.RTC_TYPE_4VS3_WIDTH);
                publishParams.setOutputHeight(PublishParams.RTC_TYPE_4VS3_HEIGHT);
            } else if (layoutMode == LAYOUT_9_8) {
                publishParams.setOutputWidth(PublishParams.RTC_TYPE_9VS8_WIDTH);
                publishParams.setOutputHeight(PublishParams.RTC_TYPE_9VS8_HEIGHT);
            } else {
                publishParams.setOutputWidth(PublishParams.RTC_TYPE_9VS16_WIDTH);
                publishParams.setOutputHeight(PublishParams.RTC_TYPE_9VS16_HEIGHT);
            }
        }

        if (regions.size() == 0) {
            initRegions();
        }
        // One slot more than the remote count, for the local stream at index 0; only remote inputs
        // get a volume.
        ZegoMixStreamInfo[] streamInfoList = new ZegoMixStreamInfo[len + 1];
        switch (len) {
            case 0: {
                ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.streamID = streamId;
                mixStreamInfo.top = 0;
                mixStreamInfo.left = 0;
                mixStreamInfo.right = publishParams.getOutputWidth();
                mixStreamInfo.bottom = publishParams.getOutputHeight();
                streamInfoList[0] = mixStreamInfo;
                break;
            }
            case 1: {
                ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.streamID = streamId;
                if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
                    mixStreamInfo.top = 0;
                    mixStreamInfo.bottom = publishParams.getOutputHeight();
                } else {
                    mixStreamInfo.top = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio);
                    // Non-grid modes place both halves in a band starting at outputHeight * ratio
                    // and three quarters of the output width tall, for example 540 pixels for a
                    // 720-wide output.
                    mixStreamInfo.bottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + publishParams.getOutputWidth() / 4d * 3d);
                }

                mixStreamInfo.left = 0;
                mixStreamInfo.right = publishParams.getOutputWidth() / 2;
                streamInfoList[0] = mixStreamInfo;

                mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.volume = playVolume;
                mixStreamInfo.streamID = playingStreamIds.get(0);
                if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
                    mixStreamInfo.top = 0;
                    mixStreamInfo.bottom = publishParams.getOutputHeight();
                } else {
                    mixStreamInfo.top = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio);
                    mixStreamInfo.bottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + publishParams.getOutputWidth() / 4d * 3d);
                }
                mixStreamInfo.left = publishParams.getOutputWidth() / 2;
                mixStreamInfo.right = publishParams.getOutputWidth();
                streamInfoList[1] = mixStreamInfo;
                break;
            }
            case 2: {
                PublishResolution r = regions.get(0);
                ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.streamID = streamId;
                mixStreamInfo.top = r.cropTop;
                mixStreamInfo.bottom = r.cropBottom;
                mixStreamInfo.left = r.cropLeft;
                mixStreamInfo.right = r.cropRight;
                streamInfoList[0] = mixStreamInfo;

                PublishResolution r2 = regions.get(1);
                mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.volume = playVolume;
                mixStreamInfo.streamID = playingStreamIds.get(0);
                mixStreamInfo.top = r2.cropTop;
                mixStreamInfo.bottom = r2.cropBottom;
                mixStreamInfo.left = r2.cropLeft;
                mixStreamInfo.right = r2.cropRight;
                streamInfoList[1] = mixStreamInfo;

                r2 = regions.get(2);
                mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.volume = playVolume;
                mixStreamInfo.streamID = playingStreamIds.get(1);
                mixStreamInfo.top = r2.cropTop;
                mixStreamInfo.bottom = r2.cropBottom;
                mixStreamInfo.left = r2.cropLeft;
                mixStreamInfo.right = r2.cropRight;
                streamInfoList[2] = mixStreamInfo;

                break;
            }
            // Each grid cell is half the width; in the banded mode each row is half of the band,
            // for example 720 / 4 * 3 / 2 = 270 pixels tall for a 720-wide output.
            case 3: {
                ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.streamID = streamId;
                if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
                    mixStreamInfo.top = 0;
                    mixStreamInfo.bottom = publishParams.getOutputHeight() / 2;
                } else {
                    mixStreamInfo.top = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio);
                    mixStreamInfo.bottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + (publishParams.getOutputWidth() / 4d * 3d / 2d));
                }
                mixStreamInfo.left = 0;
                mixStreamInfo.right = publishParams.getOutputWidth() / 2;
                streamInfoList[0] = mixStreamInfo;

                mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.volume = playVolume;
                mixStreamInfo.streamID = playingStreamIds.get(0);
                if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
                    mixStreamInfo.top = 0;
                    mixStreamInfo.bottom = publishParams.getOutputHeight() / 2;
                } else {
                    mixStreamInfo.top = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio);
                    mixStreamInfo.bottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + (publishParams.getOutputWidth() / 4d * 3d / 2d));
                }
                mixStreamInfo.left = publishParams.getOutputWidth() / 2;
                mixStreamInfo.right = publishParams.getOutputWidth();
                streamInfoList[1] = mixStreamInfo;

                mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.volume = playVolume;
                mixStreamInfo.streamID = playingStreamIds.get(1);
                if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
                    mixStreamInfo.top = publishParams.getOutputHeight() / 2;
                    mixStreamInfo.bottom = publishParams.getOutputHeight();
                } else {
                    mixStreamInfo.top = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + (publishParams.getOutputWidth() / 4d * 3d / 2d));
                    mixStreamInfo.bottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + (publishParams.getOutputWidth() / 4d * 3d));
                }
                mixStreamInfo.left = 0;
                mixStreamInfo.right = publishParams.getOutputWidth() / 2;
                streamInfoList[2] = mixStreamInfo;

                mixStreamInfo = new ZegoMixStreamInfo();
                mixStreamInfo.volume = playVolume;
                mixStreamInfo.streamID = playingStreamIds.get(2);
                if (layoutMode == LAYOUT_4_3 || layoutMode == LAYOUT_9_8) {
                    mixStreamInfo.top = publishParams.getOutputHeight() / 2;
                    mixStreamInfo.bottom = publishParams.getOutputHeight();
                } else {
                    mixStreamInfo.top = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + (publishParams.getOutputWidth() / 4d * 3d / 2d));
                    mixStreamInfo.bottom = (int) (publishParams.getOutputHeight() * ScreenUtils.ratio + (publishParams.getOutputWidth() / 4d * 3d));
                }
                mixStreamInfo.left = publishParams.getOutputWidth() / 2;
                mixStreamInfo.right = publishParams.getOutputWidth();
                streamInfoList[3] = mixStreamInfo;
                break;
            }
        }
        mixConfig.outputWidth = publishParams.getOutputWidth();
        mixConfig.outputHeight = publishParams.getOutputHeight();
        mixConfig.inputStreamList = streamInfoList;
        ZegoMixStreamOutput output = new ZegoMixStreamOutput();
        // A single output, pushed to the URL held in secondaryId.
        output.isUrl = true;
        output.target = secondaryId;
        mixConfig.outputList = new ZegoMixStreamOutput[]{output};

        // The preset background image is chosen by the number of remote streams, one image each
        // for one, two and three.
        if (AppHolder.getInstance().hasPresetBackground()) {
            if (playingStreamIds.size() == 1) {
                mixConfig.outputBackgroundImage = "preset-id://YOUR_APP_ID_live_xiuse-mix2.png";
            } else if (playingStreamIds.size() == 2) {
                mixConfig.outputBackgroundImage = "preset-id://YOUR_APP_ID_live_xiuse-mix3.png";
            } else if (playingStreamIds.size() == 3) {
                mixConfig.outputBackgroundImage = "preset-id://YOUR_APP_ID_live_xiuse-mix4.png";
            }
        }

        // The callback is set again before every request, so each result, whether success or
        // failure, goes to onMixStreamResult.
        streamMixer.setMixStreamExCallback((errorCode, mixStreamID, zegoMixStreamResultEx) -> onMixStreamResult(errorCode, mixStreamID, zegoMixStreamResultEx));

        streamMixer.mixStreamEx(mixConfig, mixTaskId);
    }

    /**
     * Runs for every mix result and first fits the views to the current count. On success it posts
     * a layout event to the EventBus, then walks playingStreamIds by index: a cached id has its
     * playback stopped and a placeholder image laid over its slot, and any other id has its
     * placeholder removed and starts playing into its TextureView.
     */
    private void onMixStreamResult(int errorCode, String mixStreamID, ZegoMixStreamResultEx zegoMixStreamResultEx) {
        applyLayout(errorCode);

        if (errorCode == 0) {
            final int size = playingStreamIds.size();
            if (size > 0) {
                // The event tells other screens whether remote streams are on screen (multi mode)
                // or only the local stream remains (full screen).
                org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_MULTI_PK_MODE));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_FULL_SCREEN));
            }

            for (int i = 0; i < playingStreamIds.size(); i++) {
                Log.i("mZegoApi", "-----i--->>" + playingStreamIds.get(i));
                View childAt = containerLayout.getChildAt(i);
                String playingStreamId = playingStreamIds.get(i);
                if (cachedStreamIds.contains(playingStreamId)) {
                    this.liveRoom.stopPlayingStream(playingStreamId);
                    ImageView placeholderView;
                    if (placeholderViews.containsKey(playingStreamId)) {
                        placeholderView = placeholderViews.get(playingStreamId);
                    } else {
                        placeholderView = new ImageView(containerLayout.getContext());
                        placeholderView.setImageResource(AppHolder.getInstance().getPlaceholderResId());
                        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    // The placeholder copies the size and margins that applyLayout just gave the
                    // TextureView, so it covers exactly that slot.
                    FrameLayout.LayoutParams origin = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(origin.width, origin.height);
                    lp.leftMargin = origin.leftMargin;
                    lp.topMargin = origin.topMargin;
                    // The view is detached from any parent before it is added, since Android
                    // throws when a view that already has a parent is added to another one.
                    if (placeholderView.getParent() != null) {
                        ((ViewGroup) placeholderView.getParent()).removeView(placeholderView);
                    }
                    // Appending without an index keeps placeholders after the TextureViews, so
                    // children 0 to n - 1 still line up with playingStreamIds.
                    containerLayout.addView(placeholderView, lp);
                    placeholderViews.put(playingStreamId, placeholderView);
                } else {
                    if (placeholderViews.containsKey(playingStreamId)) {
                        ImageView placeholderView = placeholderViews.remove(playingStreamId);
                        containerLayout.removeView(placeholderView);
                    }
                    liveRoom.startPlayingStream(playingStreamId, childAt);
                    liveRoom.setViewMode(1, playingStreamId);
                    // Tagging each view with its stream id lets other code find which stream a
                    // view shows.
                    childAt.setTag(playingStreamId);
                }
            }
        }
    }

    /**
     * Room callback registered in startPublish. Only onStreamUpdated does any work; the other
     * overrides leave those events unhandled.
     */
    private class StreamEventHandler extends ZegoRoomCallbackAdapter {

        @Override
        public void onDisconnect(int i, String s) {

        }

        @Override
        public void onKickOut(int i, String s, String s1) {

        }

        @Override
        public void onReconnect(int i, String s) {

        }

        @Override
        public void onTempBroken(int i, String s) {

        }

        @Override
        public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {
            // Updates that arrive after stopPublish, or before a start, are dropped.
            if (!started) {
                return;
            }
            // Type 2001 is handled as streams added and 2002 as streams removed; every other type
            // is ignored and triggers no remix.
            if (i == 2001) {
                onStreamsAdded(zegoStreamInfos);
                updateMixStream();
            } else if (i == 2002) {
                // With a preset background the removed streams keep their slot and show a placeholder.
                if (started && AppHolder.getInstance().hasPresetBackground()) {
                    for (ZegoStreamInfo info : zegoStreamInfos) {
                        // An id is cached only once, however many removal events name it.
                        if (!cachedStreamIds.contains(info.streamID)) {
                            cachedStreamIds.add(info.streamID);
                        }
                    }
                } else {
                    onStreamsRemoved(zegoStreamInfos);
                }
                updateMixStream();
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

        }

        @Override
        public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

        }

        @Override
        public void onNetworkQuality(String s, int i, int i1) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

        }

        @Override
        public void onTokenWillExpired(String s, int i) {

        }

    }
}
