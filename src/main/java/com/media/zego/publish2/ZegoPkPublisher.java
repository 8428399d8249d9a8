/*
 * Drives a PK session. It logs into the shared room, publishes the local stream as "liveanchor_"
 * plus the user id, and plays one peer stream through an external frame router that the
 * VideoRenderer is bound to. Streams from login and from room updates are merged into a
 * deduplicated list that excludes "liveanchor_" ids and the user's own id. A Handler-based chain
 * retries playback every 3 seconds until the player callback reports success, and gives up with
 * -106 after five retries. After stopPk sets the stopped flag and tears down callbacks,
 * publishing, playback, rendering and sound-level monitoring, late room updates and pending
 * retries do nothing.
 */
package com.media.zego.publish2;

import android.os.Handler;
import android.text.TextUtils;

import com.AppHolder;
import com.domain.MediaEvent;
import com.k.DeviceStatus;
import com.k.StringUtils2;
import com.media.laifeng.PublishParams;
import com.media.laifeng.user.render.VideoRenderer;
import com.media.zego.ZegoFrameRouter;
import com.media.zego.callback.ZegoRoomCallbackAdapter;
import com.media.zego.control.PublishController;
import com.media.zego.room.ZegoRoomManager;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZegoPkPublisher {

    private final PublishController.PublishListener publishCallback;
    private final ZegoFrameRouter renderer;
    private final ZegoLiveRoom liveRoom;
    private final RoomListener roomListener;
    private final VideoRenderer pkController;
    private AudioRecordListener recordListener;
    private final SoundLevelListener soundLevelListener;
    private final PlayerListener playerListener;
    private PublishParams publishParams;

    private String roomId;
    private String userId;
    private String cdnTarget;

    private boolean recording;
    private boolean isPlaying;
    private boolean stopped;
    private String peerStreamId = "";
    /**
     * Accumulates captured audio while recording is true. Each callback grows it by concatenation,
     * and stopPk drops it.
     */
    private byte[] audioBuffer;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread. Retries therefore
     * run there, and the object must be built on a thread with a Looper.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Candidate peer streams, already deduplicated and filtered by addStreams. startPk replaces it
     * so streams from an earlier session do not linger.
     */
    private ArrayList<ZegoStreamInfo> streamList = new ArrayList<>();
    /**
     * Counts retries in the current chain. It is reset to 0 on a successful play state and on room
     * update 2002.
     */
    private int retryCount = 0;
    private int soundLevelCycle = 500;
    private int soundLevelIndex = 0;
    /**
     * Ring buffer holding the latest 20 capture sound levels; soundLevelIndex is the next slot to
     * overwrite.
     */
    private final float[] soundLevels = new float[20];
    private final Handler checkHandler = new Handler();
    private final PkCheckTask checkRunnable = new PkCheckTask();
    private int idleCount = 0;
    private boolean autoRetry = true;

    public ZegoPkPublisher(VideoRenderer vr, PublishController.PublishListener callback) {
        this.pkController = vr;
        this.liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
        // The microphone is enabled once, at construction, not on each startPk.
        this.liveRoom.enableMic(true);
        this.publishCallback = callback;
        this.renderer = new ZegoFrameRouter();
        this.roomListener = new RoomListener();
        this.recordListener = new AudioRecordListener();
        this.soundLevelListener = new SoundLevelListener();
        this.playerListener = new PlayerListener();
        this.stopped = false;
    }

    public void setPublishParams(PublishParams params) {
        this.publishParams = params;
    }

    public void startPk(final String userId, final String publishRoomId) {

        streamList = new ArrayList<>();

        stopped = false;
        isPlaying = false;

        //设置渲染方式
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoExternalVideoRender.setVideoRenderCallback(renderer);

        // Null or empty arguments keep the user id and room id from an earlier session.
        if (!StringUtils2.isNullOrEmpty(userId)) {
            this.userId = userId;
        }
        if (!StringUtils2.isNullOrEmpty(publishRoomId)) {
            this.roomId = publishRoomId;
        }

        if (!StringUtils2.isNullOrEmpty(this.cdnTarget)) {
            this.cdnTarget = this.cdnTarget;
        }
        this.liveRoom.setLatencyMode(2);
        if (DeviceStatus.hasUsbAudioDevice()) {
            this.liveRoom.enableAECWhenHeadsetDetected(true);
            this.liveRoom.enableAEC(true);
        } else {
            this.liveRoom.enableAECWhenHeadsetDetected(false);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // cdnTarget is handed to the room as publish config before publishing begins.
        paramsMap.put("publish_cdn_target", this.cdnTarget);
        this.liveRoom.setPublishConfig(paramsMap);
        ZegoRoomManager.getInstance().resumeMedia();
        this.liveRoom.setZegoRoomCallback(this.roomListener);
        this.liveRoom.setZegoLivePlayerCallback(this.playerListener);
        // The sample rate and channel count come from publishParams only when setPublishParams was
        // called; otherwise the config keeps its defaults.
        ZegoAudioRecordConfig zegoAudioRecordConfig = new ZegoAudioRecordConfig();
        zegoAudioRecordConfig.mask = 1;
        if (this.publishParams != null) {
            zegoAudioRecordConfig.sampleRate = this.publishParams.getLocalRecordAudioBitRate();
            zegoAudioRecordConfig.channels = this.publishParams.getAudioChannels();
        }
        this.liveRoom.enableSelectedAudioRecord(zegoAudioRecordConfig);
        this.liveRoom.setZegoAudioRecordCallback(this.recordListener);
        // Paired with renderer.disable in stopPk.
        this.renderer.enable();
        ZegoLiveRoom.setUser(this.userId, this.userId);
        ZegoSoundLevelMonitor.getInstance().setCycle(this.soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(this.soundLevelListener);
        ZegoSoundLevelMonitor.getInstance().start();

        ZegoLiveRoom zegoLiveRoom = this.liveRoom;
        String zegoRoomId = this.roomId;
        // The callback reads this.userId when it fires, not the argument passed to startPk.
        zegoLiveRoom.loginRoom(zegoRoomId, zegoRoomId, 1, (errorCode, streamList) -> {
            onLoginResult(this.userId, errorCode, streamList);
        });
    }


    /**
     * On errorCode 0 it merges the room's existing streams and publishes under a prefixed id; user
     * "42" publishes "liveanchor_42". pkController starts only if publishing succeeded. The layout
     * event is posted either way, and 0 or -105 is reported. Playback is attempted and the retry
     * chain starts. A nonzero errorCode does nothing.
     */
    private void onLoginResult(String userId, int errorCode, ZegoStreamInfo[] streamList) {
        boolean isSuccess = false;

        if (errorCode == 0) {
            addStreams(streamList);
            isSuccess = ZegoRoomManager.getInstance().getLiveRoom().startPublishing2("liveanchor_" + userId, "liveanchor_" + userId, 0, "android", 1);
            if (isSuccess) {
                this.pkController.start();
            }
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
            this.publishCallback.publishStart(isSuccess ? 0 : -105);
            playPendingStreams();
            scheduleRetry();
        }

    }

    private void playPendingStreams() {
        if (streamList.size() > 0) {
            playPeerStream();
        }
    }

    /**
     * Each call replaces any pending run, so only one chain is pending at once; stopPk removes it.
     */
    private void scheduleRetry() {
        this.retryHandler.removeCallbacksAndMessages(null);
        // The first check runs 3000 ms after scheduling.
        this.retryHandler.postDelayed(() -> retryPlay(), 3000L);
    }

    /**
     * While not playing, calls with retryCount 0 to 4 increment it, replay and reschedule; the
     * call that finds 5 reports -106 once and schedules nothing. With no other events: retries at
     * 3, 6, 9, 12 and 15 s, and -106 at 18 s. A failed play state restarts the timer, which shifts
     * these times.
     */
    private void retryPlay() {
        if (this.stopped) {
            return;
        }
        //播放成功则清空尝试次数
        if (isPlaying) {
            this.retryCount = 0;
            return;
        }

        if (retryCount < 5) {
            retryCount++;
            playPeerStream();
            scheduleRetry();
            return;
        }

        this.publishCallback.publishStart(-106);
    }

    public void stopPk() {
        // Set first so room updates and pending retries that arrive during teardown return early.
        this.stopped = true;
        this.retryHandler.removeCallbacksAndMessages(null);
        // Callbacks are detached before publishing and playback stop, so teardown does not
        // re-enter the listeners.
        this.liveRoom.setZegoLivePublisherCallback(null);
        this.liveRoom.setZegoLivePlayerCallback(null);
        this.liveRoom.setZegoRoomCallback(null);
        this.liveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
        this.liveRoom.stopPublishing(1);
        this.pkController.stop();
        this.liveRoom.stopPlayingStream(this.peerStreamId);
        ZegoRoomManager.getInstance().logout();

        this.renderer.disable();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        this.recording = false;
        this.audioBuffer = null;

        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        ZegoExternalVideoRender.setVideoRenderCallback(null);
        this.checkHandler.removeCallbacks(this.checkRunnable);
    }


    /**
     * Scans the whole list and keeps the last eligible id. For [a, liveanchor_b, c] and user u the
     * peer is "c". If none qualifies, peerStreamId becomes "" and nothing plays. The stream is
     * registered with the router before playing with a null view, and pkController is bound only
     * when startPlayingStream returns true. Each retry plays the chosen stream again.
     */
    private void playPeerStream() {
        String peerId = "";
        if (streamList.size() > 0) {
            for (ZegoStreamInfo streamInfo : streamList) {
                if (streamInfo.streamID.startsWith("liveanchor_") == false && !streamInfo.streamID.equals(this.userId)) {
                    peerId = streamInfo.streamID;
                }
            }
            this.peerStreamId = peerId;

            if (!TextUtils.isEmpty(this.peerStreamId)) {
                //设置外部渲染
                this.renderer.addStream(this.peerStreamId);
                //播放拉流
                if (this.liveRoom.startPlayingStream(this.peerStreamId, null)) {
                    this.pkController.bindStream(this.renderer, this.peerStreamId);
                }
            }
        }
    }

    //添加对端设备流到播放流列表
    private void addStreams(ZegoStreamInfo[] streams) {
        //相同则去重，并过滤 liveanchor_ 前缀及自身的流
        for (ZegoStreamInfo incoming : streams) {
            // Linear search by streamID, so an id already in the list or repeated within the same
            // batch is added once.
            boolean has = false;
            for (ZegoStreamInfo streamInfo : streamList) {
                if (streamInfo.streamID.equals(incoming.streamID)) {
                    has = true;
                    break;
                }
            }

            if (!has && !incoming.streamID.startsWith("liveanchor_") && !incoming.streamID.equals(userId)) {
                streamList.add(incoming);
            }

        }
    }

    //监听房间回调
    private class RoomListener extends ZegoRoomCallbackAdapter {

        @Override
        public void onStreamUpdated(int stateCode, ZegoStreamInfo[] streamList, String roomId) {

            if (stopped) {
                return;
            }

            if (stateCode == 2001) {
                addStreams(streamList);
                EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
                playPeerStream();
            } else if (stateCode == 2002) {
                isPlaying = false;
                retryCount = 0;
                scheduleRetry();
            }
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {

        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {

        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {

        }

        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int remainTime) {

        }
    }

    //监听播放回调
    private class PlayerListener implements IZegoLivePlayerCallback2 {

        /**
         * Success sets isPlaying, so the next retryPlay resets the count and ends the chain. The
         * flag is not tied to streamId.
         */
        @Override
        public void onPlayStateUpdate(int errorCode, String streamId) {
            if (errorCode == 0) {

                //若播放成功则停止检测计时及清空尝试次数
                retryCount = 0;
                isPlaying = true;
            } else {
                isPlaying = false;
                // Each failed play state restarts the pending retry chain.
                scheduleRetry();
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality streamQuality) {

        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onRecvRemoteAudioFirstFrame(String streamId) {

        }

        @Override
        public void onRecvRemoteVideoFirstFrame(String streamId) {

        }

        @Override
        public void onRemoteCameraStatusUpdate(String streamId, int status, int reason) {

        }

        @Override
        public void onRemoteMicStatusUpdate(String streamId, int status, int reason) {

        }

        @Override
        public void onRenderRemoteVideoFirstFrame(String streamId) {

        }

        @Override
        public void onPlayStatsUpdate(ZegoPlayStats stats) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onVideoSizeChangedTo(String streamId, int width, int height) {
        }

        @Override
        public void onVideoDecoderError(int codecId, int errorCode, String streamId) {

        }

        @Override
        public void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason) {

        }
    }

    //检测计时任务
    private class PkCheckTask implements Runnable {

        @Override
        public void run() {
            if (!DeviceStatus.isNetworkAvailable(AppHolder.getInstance().getContext())) {
                publishCallback.publishStart(-107);
            }
        }

    }

    //监听麦克风电平
    private class SoundLevelListener implements IZegoSoundLevelCallback {

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
        }

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
            //保存麦克风电平
            soundLevels[soundLevelIndex] = zegoSoundLevelInfo.soundLevel;
            soundLevelIndex++;
            soundLevelIndex = soundLevelIndex % soundLevels.length;
        }
    }

    //音频数据获取
    private class AudioRecordListener implements IZegoAudioRecordCallback2 {

        @Override
        public void onAudioRecordCallback(byte[] audioData, int dataLen, int sampleRate, int channelCount, int numberOfSamples) {
            if (recording) {
                if (audioBuffer == null) {
                    audioBuffer = audioData;
                } else {
                    audioBuffer = mergeAudio(audioBuffer, audioData);
                }
            }
        }

        /**
         * Returns a new array of head followed by tail, so 3200 plus 3200 bytes gives 6400. If
         * allocation or copying throws an Exception, only tail is returned and the accumulated
         * audio is lost.
         */
        public byte[] mergeAudio(byte[] head, byte[] tail) {
            try {
                byte[] merged = new byte[head.length + tail.length];
                System.arraycopy(head, 0, merged, 0, head.length);
                System.arraycopy(tail, 0, merged, head.length, tail.length);
                return merged;
            } catch (Exception e) {
                return tail;
            }
        }
    }

}
