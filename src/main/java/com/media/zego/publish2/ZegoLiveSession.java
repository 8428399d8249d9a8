/*
 * Runs a single live session on the shared live room. The constructor registers an image-texture
 * capture factory as the room's external video source, and applyConfig pushes audio and video
 * encoder settings. startLive logs into the room; once login succeeds it publishes the local
 * stream under the user id and plays the first remote stream in the preview view. While the
 * session lasts, a room callback switches playback to the newest added stream. The started flag
 * makes startLive run once until stopLive detaches callbacks, stops playback and publishing, and
 * logs out.
 */
package com.media.zego.publish2;

import android.view.TextureView;
import android.view.View;

import com.k.DeviceStatus;
import com.k.StringUtils2;
import com.media.laifeng.PublishParams;
import com.media.zego.callback.ZegoRoomCallbackAdapter;
import com.media.zego.control.PublishController;
import com.media.zego.room.HardwareCodecState;
import com.media.zego.room.ZegoRoomManager;
import com.media.zego.videocapture.ImgTexCaptureFactory;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class ZegoLiveSession {
    private final ZegoLiveRoom liveRoom;
    private final PublishController.PublishListener publishCallback;
    private final ImgTexCaptureFactory videoCapture;
    private final StreamUpdateListener roomCallback;

    private TextureView preview;
    private String roomId;

    /**
     * Guards startLive against a second start; only stopLive clears it. Being volatile, a write on
     * one thread is seen by others.
     */
    private volatile boolean started = false;
    /**
     * Id of the remote stream being played. Empty means none; stopLive sets it to null, and every
     * check uses isNullOrEmpty, so both count as nothing playing.
     */
    private String playStreamId = "";

    public ZegoLiveSession(PublishController.PublishListener listener) {
        this.liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
        this.roomCallback = new StreamUpdateListener();
        this.publishCallback = listener;
        // Clears any player callback left on the shared room instance, such as the one
        // ZegoPkPublisher installs.
        this.liveRoom.setZegoLivePlayerCallback(null);
        this.videoCapture = new ImgTexCaptureFactory();
        // Makes this factory the external video source; setCaptureMode later forwards modes to
        // this same instance.
        ZegoExternalVideoCapture.setVideoCaptureFactory(this.videoCapture, 0);
    }

    public void applyConfig(PublishParams params) {
        //音频配置
        this.liveRoom.setAudioBitrate(params.getAudioBitRate());
        this.liveRoom.setAudioChannelCount(params.getAudioChannels());
        //视频配置
        this.liveRoom.setVideoKeyFrameInterval(params.getKeyFrameInterval());
        // Starts from a preset level, then overrides bitrate, fps and both resolutions. Capture
        // and encode use the same size, so output 720x1280 is captured and encoded at 720x1280.
        ZegoAvConfig config = new ZegoAvConfig(params.getLianMaiVideoLevel());
        config.setVideoBitrate(params.getLianMaiVideoBitRate());
        config.setVideoFPS(params.getFps());
        config.setVideoCaptureResolution(params.getOutputWidth(), params.getOutputHeight());
        config.setVideoEncodeResolution(params.getOutputWidth(), params.getOutputHeight());
        this.liveRoom.setAVConfig(config, 0);
    }

    public void startLive(String userId, String roomId, TextureView view) {
        // A repeated call while started changes nothing, not even the preview view or room id.
        if (this.started) {
            return;
        }
        this.started = true;
        // A null or empty argument keeps the room id from an earlier call.
        if (!StringUtils2.isNullOrEmpty(roomId)) {
            this.roomId = roomId;
        }
        this.preview = view;
        // Hidden until a remote stream exists; onLoginResult or StreamUpdateListener makes it
        // visible.
        this.preview.setVisibility(View.GONE);
        this.liveRoom.setLatencyMode(2);
        if (DeviceStatus.hasUsbAudioDevice()) {
            this.liveRoom.enableAECWhenHeadsetDetected(true);
            this.liveRoom.enableAEC(true);
        } else {
            this.liveRoom.enableAECWhenHeadsetDetected(false);
        }
        // Installed before login so stream additions are seen from the moment the room is joined.
        this.liveRoom.setZegoRoomCallback(this.roomCallback);
        ZegoLiveRoom.setUser(userId, userId);
        if (HardwareCodecState.hardwareCodecReady) {
            this.liveRoom.setVideoCodecId(0, 0);
        }
        ZegoLiveRoom zegoLiveRoom = this.liveRoom;
        String zegoRoomId = this.roomId;
        // The login result arrives asynchronously through the lambda. The room id doubles as the
        // room name.
        zegoLiveRoom.loginRoom(zegoRoomId, zegoRoomId, 1, (errorCode, streamList) -> {
            onLoginResult(userId, view, errorCode, streamList);
        });
    }

    /**
     * With a nonzero errorCode nothing happens, and publishStart is not called. Otherwise it
     * reports 0 or -105 depending on the publish result. Playback of the first listed stream
     * starts only if publishing succeeded and the room already held streams.
     */
    private void onLoginResult(String userId, TextureView view, int errorCode, ZegoStreamInfo[] streamList) {
        boolean isSuccess = false;
        if (errorCode == 0) {
            isSuccess = ZegoRoomManager.getInstance().getLiveRoom().startPublishing(userId, userId, 0, "android");
            this.publishCallback.publishStart(isSuccess ? 0 : -105);
            if (isSuccess && streamList.length > 0) {
                this.playStreamId = streamList[0].streamID;
                view.setVisibility(View.VISIBLE);
                this.liveRoom.startPlayingStream(this.playStreamId, view);
                this.liveRoom.setViewMode(1, this.playStreamId);
            }
        }
    }

    /**
     * Mutes by driving capture volume to 0 and restores it to 100, leaving the microphone itself
     * enabled.
     */
    public void setMute(boolean mute) {
        if (mute) {
            this.liveRoom.setCaptureVolume(0);
        } else {
            this.liveRoom.setCaptureVolume(100);
        }
    }

    /**
     * Teardown runs even when not started, so stopPublishing and logout are issued on every call.
     */
    public void stopLive() {
        if (this.started) {
            this.started = false;
            this.roomId = null;
        }

        // Removed first so StreamUpdateListener cannot restart playback in the middle of teardown.
        this.liveRoom.setZegoRoomCallback(null);
        if (!StringUtils2.isNullOrEmpty(this.playStreamId)) {
            this.liveRoom.stopPlayingStream(this.playStreamId);
        }

        this.playStreamId = null;
        if (this.preview != null) {
            this.preview.setVisibility(View.GONE);
        }
        this.liveRoom.stopPublishing();
        ZegoRoomManager.getInstance().logout();
    }

    public void setCaptureMode(int mode) {
        ImgTexCaptureFactory zegoVideoCapture = this.videoCapture;
        if (zegoVideoCapture != null) {
            zegoVideoCapture.dispatchFrame(mode);
        }
    }

    /**
     * On update type 2001 it stops whatever is playing and plays the first stream of the update.
     * It shows it only when a preview has been set by startLive.
     */
    private class StreamUpdateListener extends ZegoRoomCallbackAdapter {

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String extendedData) {
            // 2001: stream added
            if (type == 2001) {
                if (streamList.length > 0) {
                    if (!StringUtils2.isNullOrEmpty(playStreamId)) {
                        liveRoom.stopPlayingStream(playStreamId);
                    }
                    playStreamId = streamList[0].streamID;
                    if (preview != null) {
                        preview.setVisibility(View.VISIBLE);
                        liveRoom.startPlayingStream(playStreamId, preview);
                        liveRoom.setViewMode(1, playStreamId);
                    }
                }
            }
        }
    }

}
