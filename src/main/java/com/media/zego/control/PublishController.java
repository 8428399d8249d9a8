/*
 * Switches live publishing among five push modes that share one ZegoLiveRoom, and keeps one
 * publisher object for each mode. Each start method records the stream id and URL and calls
 * resetPublish, which can stop the current publisher and then applies the audio/video config for
 * the new mode. The start method then hands off to that mode's publisher. When the mix, camera,
 * game-lite and relay stop methods are called outside a mode switch, they fall back to
 * single-stream publishing. applyAvConfig also routes GL textures to two external capture
 * factories, on channels 0 and 1. Live events count reconnect attempts and schedule a network
 * check after a disconnect.
 */
package com.media.zego.control;

import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.AppHolder;
import com.domain.MediaEvent;
import com.media.laifeng.PublishParams;
import com.media.laifeng.frame.LayoutRegion;
import com.media.laifeng.gl.GLRenderer;
import com.media.laifeng.ui.CameraLivingView;
import com.media.zego.callback.StreamListListener;
import com.media.zego.mix.StreamMixer;
import com.media.zego.publish.LivePublisher;
import com.media.zego.publish.PublishResolution;
import com.media.zego.publish.SJPublishRatio;
import com.media.zego.publish.StreamPublisher;
import com.media.zego.publish.ZegoPkPublisher;
import com.media.zego.publish.ZegoSinglePublisher;
import com.media.zego.room.ZegoRoomManager;
import com.media.zego.videocapture.ImgTexCaptureFactory;
import com.media.zego.videocapture.VideoCaptureForImgTexFrame;
import com.k.DeviceStatus;
import com.k.StringUtils2;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 推流逻辑管理类，包括推单流、混流、设置publishParam等逻辑
 */
public class PublishController {
    /**
     * Built with the no-arg constructor, so it posts to the looper of the thread that creates the
     * controller; it only ever carries timeoutTask.
     */
    private final Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks(timeoutTask) cancels every pending post of it
     * at once.
     */
    private final PublishTimeoutTask timeoutTask = new PublishTimeoutTask();
    /**
     * Mode-to-publisher mapping: streamPublisher serves 0, mixPublisher 1, relayPublisher 2
     * (modeGame), cameraPublisher 3 and gamePublisher 4 (modeGameLite).
     */
    private final ZegoSinglePublisher streamPublisher;
    private final ZegoPkPublisher mixPublisher;
    private final StreamMixer gamePublisher;
    private final LivePublisher cameraPublisher;
    private final StreamPublisher relayPublisher;
    private final ZegoLiveRoom liveRoom;
    private final GLRenderer laifengController;
    private final PublishListener listener;
    private final ImgTexCaptureFactory frontCapture;
    private final ImgTexCaptureFactory backCapture;
    /**
     * Mode values that pushType takes; elsewhere the same values also appear as the raw literals 0
     * to 4.
     */
    private final int modeStream = 0;
    private final int modeMix = 1;
    private final int modeGame = 2;
    private final int modeCamera = 3;
    private final int modeGameLite = 4;
    /**
     * Is -1 until the first applyAvConfig, and changes only at the end of applyAvConfig.
     */
    private int pushType;
    /**
     * Kept across calls, so a start method given a null or empty id reuses the last one.
     */
    private String streamId;
    private String streamUrl;
    private boolean onlyGameLive;
    /**
     * Is null until startPublish runs. applyAvConfig reads it without a check, so startPublish
     * must come before any start*Publish call or setPublishRatio change.
     */
    private PublishParams publishParams;
    // 为 true 时不统计推流重连次数
    private boolean idle = true;
    // 推流重连次数
    private int retryCount = 0;

    /**
     * Registers the two capture factories with Zego at indices 0 and 1 before building the
     * publishers; these indices match the channels used by setAVConfig in applyAvConfig.
     */
    public PublishController(GLRenderer controller, PublishListener listener) {
        this.pushType = -1;
        this.onlyGameLive = false;
        this.laifengController = controller;
        this.listener = listener;
        this.frontCapture = new ImgTexCaptureFactory();
        ZegoExternalVideoCapture.setVideoCaptureFactory(this.frontCapture, 0);
        this.backCapture = new ImgTexCaptureFactory();
        ZegoExternalVideoCapture.setVideoCaptureFactory(this.backCapture, 1);
        this.liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
        this.liveRoom.enableMic(true);
        this.liveRoom.enableCamera(true);
        this.liveRoom.setCaptureVolume(100);
        this.liveRoom.setZegoLiveEventCallback(new LiveEventCallback());
        // One callback instance is shared by the single, pk, live and mixer publishers, so an
        // encoder error from any of them restarts whatever mode is current; relayPublisher is not
        // given it.
        PublisherCallback callback = new PublisherCallback();
        this.streamPublisher = new ZegoSinglePublisher(controller, this.liveRoom, callback, listener);
        this.mixPublisher = new ZegoPkPublisher(controller, this.liveRoom, callback, listener);
        this.cameraPublisher = new LivePublisher(controller, this.liveRoom, callback, listener);
        this.relayPublisher = new StreamPublisher(controller, this.liveRoom, listener);
        this.gamePublisher = new StreamMixer(controller, this.liveRoom, callback,listener);
    }

    /**
     * Only stores and distributes the params; it does not start publishing, and streamPublisher
     * receives nothing here.
     */
    public void startPublish(PublishParams params, TextureView mixTexture) {
        this.publishParams = params;
        this.mixPublisher.configure(params, mixTexture);
        this.cameraPublisher.initMixConfig(params);
        this.relayPublisher.setPublishParams(params);
        this.gamePublisher.setPublishParams(params);
    }

    public void setCameraPreset(int index) {
        if (this.cameraPublisher != null) {
            this.cameraPublisher.setLayoutMode(index);
        }

    }

    /**
     * The aspect mode set here is read back by applyAvConfig in modeGame, where 0, 1 and any other
     * value pick different capture ratios.
     */
    public void setLiveMode(int videoPercentMode) {
        this.laifengController.setAspectMode(videoPercentMode);
    }

    /**
     * Unlike the other start methods, rtmpUrl always overwrites streamUrl even when it is null or
     * empty. The stop methods' fallbacks pass the current URL back in.
     */
    public void startStreamPublish(String streamId, String rtmpUrl, boolean needStopOld) {
        this.idle = false;
        if (!StringUtils2.isNullOrEmpty(streamId)) {
            this.streamId = streamId;
        }

        this.streamUrl = rtmpUrl;
        // The mode's AV config must be applied before the publisher starts, so the new stream is
        // encoded with it.
        this.resetPublish(this.modeStream, needStopOld);
        this.streamPublisher.startPublish(this.streamId, this.streamUrl);
    }

    public void stopStreamPublish() {
        this.streamPublisher.stop();
    }

    public void startMixPublish(String streamId, String mixId, String anchorMixId,
                                String target, boolean needStopOld, ArrayList<PublishResolution> resolutions) {
        this.idle = false;
        if (!StringUtils2.isNullOrEmpty(streamId)) {
            this.streamId = streamId;
        }

        if (!StringUtils2.isNullOrEmpty(target)) {
            this.streamUrl = target;
        }

        this.resetPublish(this.modeMix, needStopOld);
        // resolutions is null when this is reached through restartPublish.
        this.mixPublisher.startPublish(this.streamId, anchorMixId, this.streamUrl, mixId, resolutions);
    }

    /**
     * With isFromChange false, single-stream publishing resumes on the stored URL, keeping the
     * stored stream id because null is passed.
     */
    public void stopMixPublish(boolean isFromChange) {
        this.mixPublisher.stop();
        if (!isFromChange) {
            this.startStreamPublish(null, this.streamUrl, false);
        }

    }

    public void startGamePublish(String streamId, String mixId, String anchorMixId,
                                 String rtmpUrl, boolean needStopOld) {
        this.idle = false;
        if (!StringUtils2.isNullOrEmpty(streamId)) {
            this.streamId = streamId;
        }

        if (!StringUtils2.isNullOrEmpty(rtmpUrl)) {
            this.streamUrl = rtmpUrl;
        }

        // Uses modeGameLite (4) and gamePublisher, not modeGame, which belongs to the relay path.
        this.resetPublish(this.modeGameLite, needStopOld);
        this.gamePublisher.startPublish(this.streamId,anchorMixId,this.streamUrl,mixId);
    }

    public void stopGamePublish(boolean isFromChange) {
        this.gamePublisher.stopPublish();
        if (!isFromChange) {
            this.startStreamPublish(null, this.streamUrl, false);
        }
    }

    /**
     * The streamId argument is passed straight to the publisher and is not stored, so
     * restartPublish sends null here.
     */
    public void startCameraPublish(String streamId, String mixId, String anchorMixId,
                                   String rtmpUrl, CameraLivingView view, FrameLayout layout,
                                   boolean needStopOld, ArrayList<PublishResolution> resolutions) {
        this.idle = false;
        if (!StringUtils2.isNullOrEmpty(rtmpUrl)) {
            this.streamUrl = rtmpUrl;
        }

        this.resetPublish(this.modeCamera, needStopOld);
        this.cameraPublisher.startPublish(streamId, mixId, anchorMixId, this.streamUrl, view, layout, resolutions);
    }

    public void stopCameraPublish(boolean isFromChange) {
        this.cameraPublisher.stopPublish();
        if (!isFromChange) {
            this.startStreamPublish(null, this.streamUrl, false);
        }

    }

    /**
     * Parses joGameConfig. If onlyYouxi is 1, the audio channel is "liveroom_" plus the stream id
     * and aspect mode is forced to 0. Otherwise the channel comes from the config's "channel"
     * field, and a layout is applied only when needStopOld is true and a "code" is present.
     */
    public void startRelayPublish(String streamId, JSONObject joGameConfig, String rtmpUrl, boolean needStopOld) {
        this.idle = false;
        if (!StringUtils2.isNullOrEmpty(streamId)) {
            this.streamId = streamId;
        }

        if (!StringUtils2.isNullOrEmpty(rtmpUrl)) {
            this.streamUrl = rtmpUrl;
        }

        String audioChannel = null;
        boolean hasGameLayout = false;
        if (joGameConfig != null) {
            if (joGameConfig.optInt("onlyYouxi") == 1) {
                this.onlyGameLive = true;
                audioChannel = "liveroom_" + this.streamId;
                this.setLiveMode(0);
            } else {
                this.onlyGameLive = false;
                int code;
                // code is assigned inside the condition, so it is read only when needStopOld is
                // true; the default -1 means the key is absent.
                if (needStopOld && (code = joGameConfig.optInt("code", -1)) != -1) {
                    hasGameLayout = true;
                    this.laifengController.setGameConfig(code, LayoutRegion.parseLayouts(joGameConfig, this.streamId));
                }

                audioChannel = joGameConfig.optString("channel");
            }

            // The effect filter is on only for game-only live; a null config leaves the filter and
            // onlyGameLive at their previous values.
            this.laifengController.setUseEffectFilter(this.onlyGameLive);
        }

        // When a new layout arrives while already in modeGame, the relay publisher is not stopped.
        // Without a layout the game config is cleared with (0, null); this includes the null
        // config sent by restartPublish.
        if (hasGameLayout) {
            if (this.pushType == this.modeGame) {
                needStopOld = false;
            }
        } else {
            this.laifengController.setGameConfig(0, null);
        }

        this.resetPublish(this.modeGame, needStopOld);
        this.relayPublisher.startPublish(this.streamId, this.streamUrl, audioChannel, this.onlyGameLive);
    }

    /**
     * Turns the effect filter off first. Outside a switch it posts the full-screen layout event
     * and restarts single-stream publishing with the stored id and URL.
     */
    public void stopRelayPublish(boolean isFromChange) {
        this.laifengController.setUseEffectFilter(false);
        this.relayPublisher.stop2();
        Log.i("mZegoApi", "----game-stopPublishGame->>" + isFromChange);
        if (!isFromChange) {
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_FULL_SCREEN));
            this.startStreamPublish(this.streamId, this.streamUrl, false);
        }

    }

    /**
     * Pause maps to the relay publisher's startRecord and resume to stopRecord; getRelaySnapshot
     * returns whatever its getRecordedData holds.
     */
    public void pauseRelayPublish() {
        this.relayPublisher.startRecord();
    }

    public byte[] getRelaySnapshot() {
        return this.relayPublisher.getRecordedData();
    }

    public void resumeRelayPublish() {
        this.relayPublisher.stopRecord();
    }

    /**
     * Returns the relay publisher's volume JSON for the given type.
     */
    public String getRelayStreamName(int type) {
        return this.relayPublisher.getVolumeDbJson(type);
    }

    /**
     * A null ratio is ignored, and the config is reapplied only when the level really changes.
     * Example: moving from level 3 to 4 in mode 0 reruns applyAvConfig(0), which sets 720x1280 at
     * 1,500,000 bps without stopping the publisher.
     */
    public void setPublishRatio(SJPublishRatio ratio) {
        if (ratio == null) {
            return;
        }
        int level = ratio.getCode();
        if (this.publishParams != null && this.publishParams.getPublishVideoLevel() != level) {
            this.publishParams.setPublishVideoLevel(level);
            this.applyAvConfig(this.pushType);
        }

    }

    /**
     * Each stop call with true stops the old publish without a single-stream fallback. The config
     * for newPushType is then applied below. With stopOld false, the old publisher keeps running.
     */
    private void resetPublish(int newPushType, boolean stopOld) {
        // The literals 0, 1, 2 and 4 equal modeStream, modeMix, modeGame and modeGameLite. With
        // pushType -1 nothing is stopped. If the old and new modes match, the same publisher is
        // stopped and then started again by the caller.
        if (this.pushType == 0 && stopOld) {
            this.stopStreamPublish();
        } else if (this.pushType == 1 && stopOld) {
            this.stopMixPublish(true);
        } else if (this.pushType == this.modeCamera && stopOld) {
            this.stopCameraPublish(true);
        } else if (this.pushType == 2 && stopOld) {
            Log.i("mZegoApi", "----game-resetPublish-newPushType>>" + newPushType);
            this.stopRelayPublish(true);
        } else if (this.pushType == 4 && stopOld) {
            this.stopGamePublish(true);
        }

        // The config is applied whether or not the old publisher was stopped.
        this.applyAvConfig(newPushType);
    }

    /**
     * Builds the main config for channel 0 according to the mode, and an aux config for channel 1
     * that always comes from the game level. It then sets the audio rate, installs the texture
     * listener and records the new mode.
     */
    private void applyAvConfig(int newPushType) {
        // 设置音频通道数量
        this.liveRoom.setAudioChannelCount(this.publishParams.getAudioChannels());
        // 视频关键帧间隔
        this.liveRoom.setVideoKeyFrameInterval(this.publishParams.getKeyFrameInterval());
        // Built and applied to channel 1 in every mode, but its resolution is set only in the
        // modeGame branch with a non-zero aspect.
        ZegoAvConfig auxConfig = new ZegoAvConfig(this.publishParams.getGameVideoLevel());
        auxConfig.setVideoFPS(this.publishParams.getFps());
        auxConfig.setVideoBitrate(this.publishParams.getGameVideoBitRate());

        // The room's audio bitrate is set after the level switch below, so this reset and the
        // 720/1080 overrides take effect on this call.
        publishParams.setAudioBitRate(PublishParams.mAudioBitRate_540);

        ZegoAvConfig config;
        // Aspect 1 sets front to 4:3 and back to 2:3. Aspect 0 sets only the front to 9:16 and
        // leaves back at its previous type. Any other value sets the PUSH_9_8 and PUSH_4_5_8 pair.
        if (newPushType == this.modeGame) {
            // 按游戏布局类型设置主、辅两路采集的画面比例
            if (this.laifengController.getAspectMode() == 1) {
                this.frontCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_4_3);
                this.backCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_2_3);
            } else if (this.laifengController.getAspectMode() == 0) {
                this.frontCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_9_16);
            } else {
                this.frontCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_9_8);
                this.backCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_4_5_8);
            }
            // A non-zero aspect uses the game PK output size for both capture and encode on the
            // main channel, and the aux height takes the DDZ variant when isLiveGame is true.
            // Aspect 0 falls back to the normal publish level and bitrate.
            if (this.laifengController.getAspectMode() != 0) {
                config = new ZegoAvConfig(this.publishParams.getGameVideoLevel());
                config.setVideoBitrate(this.publishParams.getGameVideoBitRate());
                config.setVideoCaptureResolution(this.publishParams.getmGamePkOutPutWidth(),
                        this.publishParams.getmGamePkOutPutHeight());
                config.setVideoEncodeResolution(this.publishParams.getmGamePkOutPutWidth(),
                        this.publishParams.getmGamePkOutPutHeight());
                auxConfig.setVideoCaptureResolution(this.publishParams.getmAuxGamePkOutPutWidth(),
                        this.laifengController.isLiveGame() ? this.publishParams.getDDZAuxGamePkOutPutHeight()
                                : this.publishParams.getAuxGamePkOutPutHeight());
                auxConfig.setVideoEncodeResolution(this.publishParams.getmAuxGamePkOutPutWidth(),
                        this.laifengController.isLiveGame() ? this.publishParams.getDDZAuxGamePkOutPutHeight()
                                : this.publishParams.getAuxGamePkOutPutHeight());
            } else {
                config = new ZegoAvConfig(this.publishParams.getPublishVideoLevel());
                config.setVideoBitrate(this.publishParams.getPublishVideoBitRate());
            }
        } else if (newPushType != this.modeMix) {
            if (newPushType == 3 || newPushType == 4) {
                this.frontCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_9_16);
                config = new ZegoAvConfig(this.publishParams.getLianMaiVideoLevel());
                config.setVideoBitrate(this.publishParams.getLianMaiVideoBitRate());
            } else {
                this.frontCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_9_16);
                config = new ZegoAvConfig(this.publishParams.getPublishVideoLevel());
                // Worked values: level 5 gives 1080x1920 at 2,300,000 bps with the 1080 audio
                // rate. Any level other than 4 or 5, such as 3, gives 540x960 at 500,000 bps with
                // the 540 audio rate set above. Only this branch updates AppHolder's video size.
                switch (this.publishParams.getPublishVideoLevel()) {
                    case 4:
                        this.publishParams.setAudioBitRate(PublishParams.mAudioBitRate_720);
                        config.setVideoBitrate(1500000);
                        config.setVideoCaptureResolution(720, 1280);
                        config.setVideoEncodeResolution(720, 1280);
                        AppHolder.getInstance().setVideoWidth(720);
                        AppHolder.getInstance().setVideoHeight(1280);
                        break;
                    case 5:
                        this.publishParams.setAudioBitRate(PublishParams.mAudioBitRate_1080);
                        config.setVideoBitrate(2300000);
                        config.setVideoCaptureResolution(1080, 1920);
                        config.setVideoEncodeResolution(1080, 1920);
                        AppHolder.getInstance().setVideoWidth(1080);
                        AppHolder.getInstance().setVideoHeight(1920);
                        break;
                    default:
                        config.setVideoBitrate(500000);
                        config.setVideoCaptureResolution(540, 960);
                        config.setVideoEncodeResolution(540, 960);
                        AppHolder.getInstance().setVideoWidth(540);
                        AppHolder.getInstance().setVideoHeight(960);
                }
            }
        } else {
            this.frontCapture.setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE.PUSH_9_16);
            config = new ZegoAvConfig(this.publishParams.getLianMaiVideoLevel());
            config.setVideoBitrate(this.publishParams.getLianMaiVideoBitRate());
        }
        // FPS is applied after the branches so that every mode's main config gets it.
        config.setVideoFPS(this.publishParams.getFps());
        // 设置音频码率
        this.liveRoom.setAudioBitrate(this.publishParams.getAudioBitRate());
        // Channel 0 carries the main stream and channel 1 the aux stream, matching the factory
        // indices registered in the constructor.
        this.liveRoom.setAVConfig(config, 0);
        this.liveRoom.setAVConfig(auxConfig, 1);
        // Replaced on every call. The front capture receives every updated texture, while the back
        // capture receives released textures only while pushType is modeGame, checked when each
        // frame arrives.
        this.laifengController.setListener(new GLRenderer.TextureListener() {
            @Override
            public void onTextureUpdated(int texture) {
                if (PublishController.this.frontCapture != null) {
                    PublishController.this.frontCapture.dispatchFrame(texture);
                }

            }

            @Override
            public void onTextureReleased(int texture) {
                if (PublishController.this.pushType == modeGame && PublishController.this.backCapture != null) {
                    PublishController.this.backCapture.dispatchFrame(texture);
                }

            }
        });
        // Set last so that resetPublish's stop checks, which run before this, still see the
        // previous mode.
        this.pushType = newPushType;
    }

    /**
     * 获取当前推流类型
     */
    public int getPushType() {
        return this.pushType;
    }

    public void setMicEnabled(boolean enable) {
        this.liveRoom.enableMic(enable);
    }

    /**
     * 停止当前推流并移除断线检测
     */
    public void release() {
        // Unlike stopPublish, any other value, including -1, goes to stopRelayPublish(true).
        // pushType itself is not reset.
        if (this.pushType == 0) {
            this.stopStreamPublish();
        } else if (this.pushType == 1) {
            this.stopMixPublish(true);
        } else if (this.pushType == this.modeCamera) {
            this.stopCameraPublish(true);
        } else if (this.pushType == 4) {
            this.stopGamePublish(true);
        } else {
            this.stopRelayPublish(true);
        }

        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        this.handler.removeCallbacks(this.timeoutTask);
    }

    /**
     * target must not be null because equals is called on it. The same URL only logs, yet idle is
     * still cleared.
     */
    public void updateStreamUrl(String target) {
        this.idle = false;
        if (!target.equals(this.streamUrl)) {
            this.restartPublish(target);
        } else {
            Log.d("DXD_DEBUG", "Same stream URL, won't change anything");
        }

    }

    /**
     * streamUrl is set first so the restart uses the new URL. Each stop passes false, so the
     * fallback startStreamPublish runs and briefly sets pushType to 0; the start call that
     * follows, with needStopOld false, applies the original mode's config and sets pushType back.
     * Mode 0 has no fallback, and with -1 nothing happens.
     */
    private void restartPublish(String target) {
        this.streamUrl = target;
        if (this.pushType == 0) {
            this.stopStreamPublish();
            this.startStreamPublish(null, target, false);
        } else if (this.pushType == 1) {
            this.stopMixPublish(false);
            this.startMixPublish(null, null, null, target, false, null);
        } else if (this.pushType == this.modeCamera) {
            this.stopCameraPublish(false);
            this.startCameraPublish(null, null, null, target, null, null, false, null);
        } else if (this.pushType == 2) {
            Log.i("mZegoApi", "----game-restartPublish-target>>" + target);
            this.stopRelayPublish(false);
            // All null arguments reuse the stored id and URL, clear the game layout and pass a
            // null audio channel.
            this.startRelayPublish(null, null, null, false);
        } else if (this.pushType == 4) {
            this.stopGamePublish(false);
            this.startGamePublish(null, null, null, target, false);
        }

    }

    /**
     * The relay branch stops inline, with no fallback and no log, but still posts the full-screen
     * event. pushType is left unchanged.
     */
    public void stopPublish() {
        if (this.pushType == 0) {
            this.stopStreamPublish();
        } else if (this.pushType == 1) {
            this.stopMixPublish(true);
        } else if (this.pushType == this.modeCamera) {
            this.stopCameraPublish(true);
        } else if (this.pushType == 2) {
            this.laifengController.setUseEffectFilter(false);
            this.relayPublisher.stop2();
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_FULL_SCREEN));
        } else if (this.pushType == 4) {
            this.stopGamePublish(true);
        }

    }

    /**
     * 恢复预览
     */
    public void startPreview() {
        ZegoRoomManager.getInstance().resumeMedia();
    }

    /**
     * 暂停预览
     */
    public void stopPreview() {
        ZegoRoomManager.getInstance().pauseMedia();
    }

    /**
     * Only mix and camera modes use the level, which they receive as play volume; other modes
     * ignore it.
     */
    public void applyPublishLevel(int level) {
        if (this.pushType == 1) {
            this.mixPublisher.setPlayVolume(level);
        } else if (this.pushType == this.modeCamera) {
            this.cameraPublisher.setPlayVolume(level);
        }

    }

    public void setStreamListListener(StreamListListener streamListListener) {
        if (this.cameraPublisher != null) {
            this.cameraPublisher.setStreamListener(streamListListener);
        }
    }

    /**
     * This class itself reports -107 from the timeout task and -108 after too many reconnects; the
     * publishers also receive this listener.
     */
    public interface PublishListener {
        void publishStart(int code);
    }

    /**
     * Runs 5 seconds after a lost-connection event and reports -107 only if the network is still
     * unavailable; otherwise it does nothing.
     */
    private class PublishTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (!DeviceStatus.isNetworkAvailable(AppHolder.getInstance().getContext())) {
                PublishController.this.listener.publishStart(-107);
            }

        }
    }

    public class LiveEventCallback implements IZegoLiveEventCallback {

        @Override
        public void onLiveEvent(int event, HashMap<String, String> info) {
            switch (event) {
                case 3:// 正在尝试重连
                    // Counts only while not idle, which the start methods and updateStreamUrl
                    // clear. Example: the sixth reconnect attempt with no success in between makes
                    // retryCount 6, which is over 5, so -108 is reported, idle is set and the
                    // count resets.
                    if (!idle) {
                        retryCount++;
                        if (retryCount > 5) {// 允许连续请求5次
                            listener.publishStart(-108);
                            idle = true;
                            retryCount = 0;
                        }
                    }
                    break;
                case 4: // 重连成功
                    // A successful reconnect also cancels any pending network check from an
                    // earlier disconnect.
                    retryCount = 0;
                    handler.removeCallbacks(timeoutTask);
                    break;
                case 6:// 失去连接
                    // Each disconnect posts the same runnable again; one removeCallbacks on
                    // reconnect or release clears every pending copy.
                    handler.postDelayed(timeoutTask, 5 * 1000);
                    break;
            }
        }
    }

    private class PublisherCallback implements IZegoLivePublisherCallback2 {

        @Override
        public void onVideoEncoderError(int codecId, int errorCode, int channelIndex) {
            // Calls setVideoCodecId(0, 0) and then restarts the current mode on the same URL. It
            // calls restartPublish directly because updateStreamUrl would skip an unchanged URL.
            liveRoom.setVideoCodecId(0, 0);
            restartPublish(streamUrl);
        }

        /**
         * This and the remaining callbacks do nothing.
         */
        @Override
        public void onCaptureVideoFirstFrame(int channelIndex) {

        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height, int channelIndex) {

        }

        @Override
        public void onPreviewVideoFirstFrame(int channelIndex) {

        }

        @Override
        public void onSendLocalAudioFirstFrame(int channelIndex) {

        }

        @Override
        public void onSendLocalVideoFirstFrame(int channelIndex) {

        }

        @Override
        public void onVideoEncoderChanged(int fromCodecId, int toCodecId, int channelIndex) {

        }
    }

}
