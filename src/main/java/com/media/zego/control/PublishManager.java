/*
 * Publishes the local microphone into room "audio_chat_<roomId>" and has the SDK mixer combine it
 * with the room's remote streams into one output sent to publishUrl. startRtc sets audio, latency
 * and echo-cancellation options, then sets the user and logs in. On a successful login it enables
 * audio recording, starts publishing, records the remote stream ids, rebuilds the mix and posts a
 * ZeGoRoomEvent. Room stream add and delete updates keep remoteStreamIds and the mix in step, and
 * remote streams start playing once a mix update succeeds. Live events drive a retry counter and a
 * delayed network check that report through PublishCallback, while a static sound-level monitor
 * posts speaking start and stop events on EventBus.
 */
package com.media.zego.control;

import android.os.Handler;
import android.util.Log;

import com.media.laifeng.PublishParams;
import com.alsania.chatroom.event.ChatRoomMicroRipperEvent;
import com.alsania.chatroom.event.ZeGoRoomEvent;
import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.media.zego.room.ZegoRoomManager;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishManager {

    /**
     * Shared by all instances. They hold the last posted speaking state so that only changes are
     * posted: captureSpeaking for the local capture, remoteSpeaking (per stream) for remote updates.
     */
    private static boolean captureSpeaking;
    private static final Map<String, Boolean> remoteSpeaking = new HashMap<>();
    private static float soundLevelThreshold = 1.0f; //侦测音频流音量的阀值,用于判断是否正在说话
    /**
     * Read only when the monitor is registered, so a change takes effect at the next
     * registerSoundLevelCallback.
     */
    private static int soundLevelCycle = 500;//侦测音频流音量周期，单位毫秒

    /**
     * Created once in initLiveRoom and reinstalled by every startRtc, so retryCount carries over
     * between calls.
     */
    private LiveEventListener liveEventListener;
    private String remoteStreamId;
    /**
     * streamMixer and mixConfig stay null until setPublishParams, and stopRoom and updateMixStream
     * dereference both, so setPublishParams must come before startRtc or stopRoom.
     */
    private ZegoStreamMixer streamMixer = null;
    private ZegoLiveRoom liveRoom;
    /**
     * Set by startRtc to "<roomId>_<userId>"; it is the first input of every mix.
     */
    private String streamId;
    private String publishStreamId;
    private String userId;
    private String roomId;
    private ZegoMixStreamConfig mixConfig = null;
    private int mixStreamCount = 0;
    /**
     * A copy-on-write list, so removeRemoteStreams can remove while iterating, and the mix
     * callback iterates a snapshot.
     */
    private CopyOnWriteArrayList<String> remoteStreamIds = new CopyOnWriteArrayList<>();
    private String publishUrl;
    private PublishParams publishParams;
    /**
     * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
     * that has one.
     */
    private Handler handler = new Handler();
    /**
     * A single task instance: removeCallbacks in onLiveEvent and release cancels every pending run
     * of it.
     */
    private PublishTimeoutTask timeoutTask = new PublishTimeoutTask();
    private PublishCallback publishCallback;

    /**
     * Starts true; startRtc and changePublishUrl clear it, and it is set again once retries run
     * out. Only while it is false are failure events counted.
     */
    private boolean stopped = true;
    private int retryCount = 0;

    public PublishManager() {
        // EventBus.register needs at least one @Subscribe method, and getSettingVolune provides
        // it.
        EventBus.getDefault().register(this);
        initLiveRoom();
    }

    /**
     * 初始化zegoAPI
     */
    private void initLiveRoom() {
        liveEventListener = new LiveEventListener();
        liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
        liveRoom.enableMic(true);//默认打开麦克风
        liveRoom.enableCamera(false);//不采集和推送视频
        // The monitor and its flags are static, so this also resets speaking state for any other
        // instance.
        registerSoundLevelCallback();
    }

    /**
     * 设置推流参数
     *
     * @param params
     */
    public void setPublishParams(PublishParams params) {
        // Must run before applyAudioConfig, startRtc and stopRoom, since all of them read
        // publishParams or the mixer objects.
        publishParams = params;
        streamMixer = new ZegoStreamMixer();
        mixConfig = new ZegoMixStreamConfig();
        mixConfig.channels = params.getAudioChannels();
        // Total output bitrate is fixed at 300000 whatever the params say, while fps, audio
        // bitrate, channels and size come from params.
        mixConfig.outputBitrate = 300000;
        mixConfig.outputFps = params.getFps();
        mixConfig.outputAudioBitrate = params.getAudioBitRate();
        mixConfig.outputRateControlMode = 0;
        mixConfig.outputWidth = params.getOutputWidth();
        mixConfig.outputHeight = params.getOutputHeight();
        mixConfig.outputBackgroundImage = "preset-id://4286427962_live_showself_audio_mai_bg.jpg";
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;//输出流不带音量信息
    }

    /**
     * 设置声音
     */
    public void applyAudioConfig() {
        // Reads publishParams, so setPublishParams must already have been called.
        liveRoom.setAudioBitrate(publishParams.getAudioBitRate());
        liveRoom.setAudioChannelCount(publishParams.getAudioChannels());
        liveRoom.setVideoKeyFrameInterval(publishParams.getKeyFrameInterval());
        ZegoAvConfig config = new ZegoAvConfig(publishParams.getPublishVideoLevel());
        // Video bitrate is fixed at 300000, matching the mix output bitrate.
        config.setVideoBitrate(300000);
        liveRoom.setAVConfig(config);
    }

    public void startRtc(final String userId, final String roomId, final String publishUrl) {
        LogUtil.debug("-----startRTC-----onLiveEvent->>media_url =$media_url");
        stopped = false;
        this.userId = userId;
        // roomId "12" and userId "34" give stream id "12_34" and room key "audio_chat_12".
        this.streamId = roomId + "_" + userId;
        this.roomId = roomId;
        this.publishUrl = publishUrl;
        applyAudioConfig();//控制声卡硬件参数
        Map<String, Object> customExtraField = new HashMap<>();
        //指定发布流地址
        customExtraField.put("publish_cdn_target", publishUrl);
        // The map carries the publish URL under "publish_cdn_target"; a later startRtc with a new
        // URL sets it again.
        liveRoom.setPublishConfig(customExtraField);
        liveRoom.setZegoRoomCallback(new RoomCallbackListener());
        liveRoom.setZegoLiveEventCallback(liveEventListener);
        //设置延迟模式
        liveRoom.setLatencyMode(2);

        // With a USB audio device, echo cancellation is switched on both generally and for
        // headsets; otherwise only headset echo cancellation is switched off and the general
        // setting is left alone.
        if (Utils.hasUsbAudioDevice()) {
            liveRoom.enableAECWhenHeadsetDetected(true);
            liveRoom.enableAEC(true);
        } else {
            liveRoom.enableAECWhenHeadsetDetected(false);
        }

        publishStreamId = streamId;
        // The stream id doubles as the SDK user id and user name.
        ZegoLiveRoom.setUser(streamId, streamId);

        final String room_key = "audio_chat_" + roomId;
        // The room key is used as both room id and room name. A non-zero error code is ignored, so
        // a failed login neither publishes nor calls PublishCallback.
        liveRoom.loginRoom(room_key, room_key, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (errorCode == 0) {
                    // Recording is enabled first, then publishing starts. Remote ids are recorded
                    // before updateMixStream so the first mix already includes them.
                    enableAudioRecord();
                    //推流
                    ZegoRoomManager.getInstance().getLiveRoom().startPublishing(publishStreamId, publishStreamId, 0, "android");
                    addRemoteStreams(zegoStreamInfos);
                    updateMixStream();
                    // Posted only after a successful login.
                    EventBus.getDefault().post(new ZeGoRoomEvent(1));
                }
            }
        });
    }

    /**
     * Restores capture volume to 100, since stopPublishing left it at 0. It reports 0 when
     * startPublishing succeeds and -105 when it returns false, and publishCallback must be set.
     */
    public void startPublishing2() {
        liveRoom.setCaptureVolume(100);
        boolean success = liveRoom.startPublishing(publishStreamId, publishStreamId, 0,
                "android");

        if (!success) {

            publishCallback.publishStart(-105);
        } else publishCallback.publishStart(0);
    }

    public void stopPublishing() {

        // Capture is muted as well as unpublished; startPublishing2 and setCaptureMuted(false)
        // raise it back to 100.
        liveRoom.setCaptureVolume(0);
        liveRoom.stopPublishing();
    }

    private void enableAudioRecord() {
        if (liveRoom != null) {
            ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
            // Mask 4, 44100 Hz and one channel are passed to the SDK as they are.
            config.mask = 4;
            config.sampleRate = 44100;
            config.channels = 1;
            liveRoom.enableSelectedAudioRecord(config);
        }
    }


    /**
     * Stops each remote stream and sends a mix with an empty input list to publishUrl. It then
     * clears the ids, stops publishing and logs out. stopped is not changed.
     */
    public void stopRoom() {
        if (remoteStreamIds.size() > 0) {
            for (String remoteStreamId : remoteStreamIds) {
                liveRoom.stopPlayingStream(remoteStreamId);
            }
        }
        mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        // A null URL becomes "" so mixStreamEx always gets a string target.
        if (publishUrl == null) publishUrl = "";
        streamMixer.mixStreamEx(mixConfig, publishUrl);
        remoteStreamIds.clear();
        liveRoom.stopPublishing();
        liveRoom.stopPlayingStream(remoteStreamId);
        liveRoom.logoutRoom();
    }


    /**
     * stopRoom runs first because it still needs liveRoom and the mixer, before ZegoRoomManager
     * releases them. The UNINIT event is posted before this object leaves EventBus.
     */
    public void release() {
        stopRoom();
        unregisterSoundLevelCallback();
        handler.removeCallbacks(timeoutTask);
        ZegoRoomManager.getInstance().release();
        EventBus.getDefault().post(new CategoryRoomFragmentItem("UNINIT_ZEGO_SDK",""));//停止zegosdk
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册zego SDK音量检测回调
     */
    public static void registerSoundLevelCallback() {
        LogUtil.debug("ZegoAudioManager", "registerZegoSoundLevelMonitorCallback");
        // Clearing the flags stops a stale speaking state from blocking the first start event
        // after registration.
        remoteSpeaking.clear();
        captureSpeaking = false;
        ZegoSoundLevelMonitor.getInstance().start();
        //设置检测周期
        ZegoSoundLevelMonitor.getInstance().setCycle(soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {

            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos) {
                for (ZegoSoundLevelInfo info : infos) {
                    if (info.soundLevel != 0)
                        LogUtil.error("ZegoAudioManager", "onSoundLevelUpdate:" + info.soundLevel + "streamId:" + info.streamID);
                    // remoteSpeaking keeps one flag per stream in the batch.
                    // A level exactly equal to the threshold (1.0) changes neither flag.
                    boolean speaking = Boolean.TRUE.equals(remoteSpeaking.get(info.streamID));
                    // With threshold 1.0, levels 3.2, 3.2 and then 0.5 on stream "a" post true
                    // once and then false once; the second 3.2 posts nothing because the flag is
                    // already set.
                    if (info.soundLevel > soundLevelThreshold && !speaking) {
                        EventBus.getDefault().post(new ChatRoomMicroRipperEvent(true, info.streamID));//通知开始转圈
                        remoteSpeaking.put(info.streamID, true);
                    } else if (info.soundLevel < soundLevelThreshold && speaking) {
                        EventBus.getDefault().post(new ChatRoomMicroRipperEvent(false, info.streamID));//通知停止转圈
                        remoteSpeaking.put(info.streamID, false);
                    }
                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info) {
                if (info != null)
                    LogUtil.error("ZegoAudioManager", "onCaptureSoundLevelUpdate:" + info.soundLevel + "streamId:" + info.streamID);
                // Local capture shares one flag for all streams, but the event carries the stream
                // id from the update.
                if (info.soundLevel > soundLevelThreshold && !captureSpeaking) {
                    EventBus.getDefault().post(new ChatRoomMicroRipperEvent(true, info.streamID));//通知开始转圈
                    captureSpeaking = true;
                } else if (info.soundLevel < soundLevelThreshold && captureSpeaking) {
                    EventBus.getDefault().post(new ChatRoomMicroRipperEvent(false, info.streamID));//通知停止转圈
                    captureSpeaking = false;
                }
            }
        });
    }

    /**
     * 注销zego SDK音量检测回调
     */
    public static void unregisterSoundLevelCallback() {
        LogUtil.debug("ZegoAudioManager", "unregisterZegoSoundLevelMonitorCallback: ");
        // The callback is removed before the monitor stops, and the flags are reset so the next
        // registration starts from not speaking.
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        remoteSpeaking.clear();
        captureSpeaking = false;
    }

    /**
     * 切换推流地址
     */
    public void changePublishUrl(String url) {
        stopped = false;
        if (!url.equals(publishUrl)) {
            stopRoom();
            startRtc(userId, roomId, url);
        } else {
            Log.d("DXD_DEBUG", "Same stream URL, won't change anything");
        }
    }

    public void resume(int flag) {
        // The flag is handed to the SDK unchanged; pause passes it the same way.
        liveRoom.resumeModule(flag);
    }

    public void pause(int flag) {
        liveRoom.pauseModule(flag);
    }

    public void setPublishCallback(PublishCallback callback) {
        this.publishCallback = callback;
    }

    private class RoomCallbackListener implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {//从房间踢出

        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {//从房间断开

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {//流额外信息更新

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // Type 2001 adds the new ids without duplicates and rebuilds the mix, and they start
            // playing when the mix callback succeeds. Type 2002 stops playing each listed stream,
            // drops its id and rebuilds the mix.
            if (type == 2001) {
                addRemoteStreams(streamList);
                updateMixStream();
            } else if (type == 2002) {
                if (streamList != null && streamList.length > 0) {
                    for (ZegoStreamInfo info : streamList) {
                        liveRoom.stopPlayingStream(info.streamID);
                    }
                }
                removeRemoteStreams(streamList);
                updateMixStream();
                remoteStreamId = null;
            }
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        @Override
        public void onReconnect(int i, String s) {

        }

        @Override
        public void onNetworkQuality(String s, int i, int i1) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int remainTimeInSecond) {

        }
    }

    private class LiveEventListener implements IZegoLiveEventCallback {

        @Override
        public void onLiveEvent(int event, HashMap<String, String> info) {
            // Event 4 resets the retry count and cancels the pending timeout check. Event 3 counts
            // while not stopped, and the sixth in a row (count 6 > 5) reports -108, sets stopped
            // and resets the count. Event 6 schedules the network check 5 seconds later.
            switch (event) {
                case 4:
                    retryCount = 0;
                    handler.removeCallbacks(timeoutTask);
                    break;
                case 3:
                    if (stopped == false) {
                        retryCount++;
                        if (retryCount > 5) {
                            publishCallback.publishStart(-108);
                            stopped = true;
                            retryCount = 0;
                        }
                    }
                    break;
                case 6:
                    handler.postDelayed(timeoutTask, 5 * 1000);
                    break;
            }

        }
    }

    private void removeRemoteStreams(ZegoStreamInfo[] zegoStreamInfos) {
        // Each listed id removes at most one match, after which the inner loop stops.
        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
            for (String streamId : remoteStreamIds) {
                if (streamInfo.streamID.equals(streamId)) {
                    remoteStreamIds.remove(streamId);
                    break;
                }
            }
        }
    }

    public void setPlaybackMuted(boolean muted) {
        if (muted) {
            liveRoom.setPlayVolume(0);
        } else
            liveRoom.setPlayVolume(60);
    }

    private void addRemoteStreams(ZegoStreamInfo[] zegoStreamInfos) {
        // The new ids are added to the list being checked, so a repeated id within the same array
        // is also added only once.
        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
            boolean repeat = false;
            for (String streamId : remoteStreamIds) {
                if (streamId.equals(streamInfo.streamID)) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat)
                remoteStreamIds.add(streamInfo.streamID);
        }
    }

    private void updateMixStream() {
        // Slot 0 holds the local stream and slots 1..n hold the remotes in list order, so remotes
        // ["b","c"] give [streamId, "b", "c"].
        ZegoMixStreamInfo[] streamInfos = new ZegoMixStreamInfo[remoteStreamIds.size() + 1];
        ZegoMixStreamInfo streamInfo = new ZegoMixStreamInfo();
        streamInfo.streamID = streamId;
        streamInfos[0] = streamInfo;
        for (int i = 0; i < remoteStreamIds.size(); i++) {
            ZegoMixStreamInfo info = new ZegoMixStreamInfo();
            info.streamID = remoteStreamIds.get(i);
            streamInfos[i + 1] = info;
        }

        mixConfig.inputStreamList = streamInfos;

        ZegoMixStreamOutput outputTarget = new ZegoMixStreamOutput();
        outputTarget.isUrl = true;
        outputTarget.target = publishUrl;
        // The only output is publishUrl, given as a URL target.
        mixConfig.outputList = new ZegoMixStreamOutput[]{outputTarget};

        streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String err, ZegoMixStreamResultEx result) {
                // On success every current remote id is played again, including streams that were
                // already playing.
                if (errorCode == 0) {
                    for (String remoteStreamId : remoteStreamIds) {
                        liveRoom.startPlayingStream(remoteStreamId, null);
                    }
                }
            }
        });

        // Sent to the mixer with the same config object, which stopRoom later reuses with an empty
        // input list.
        streamMixer.mixStreamEx(mixConfig, publishUrl);
    }

    public void setCaptureMuted(boolean muted) {
        if (muted) {
            liveRoom.setCaptureVolume(0);
        } else {
            liveRoom.setCaptureVolume(100);
        }
    }

    private class PublishTimeoutTask implements Runnable {

        @Override
        public void run() {
            // Fires 5 seconds after event 6 unless event 4 came first, and reports -107 only when
            // no network is available at that time.
            if (!Utils.isNetworkAvailable(ShowSelfApp.getContext())) {
                publishCallback.publishStart(-107);
            }
        }
    }

    public interface PublishCallback {

        /**
         * This class passes 0, -105, -107 or -108.
         */
        void publishStart(int result);
    }

    /**
     * The empty subscriber on the main thread is what lets EventBus.register in the constructor
     * succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSettingVolune(StreamRequest request) {
    }
}
