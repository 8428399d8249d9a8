/*
 * Logs into a room, publishes the local stream and plays remote streams through an external frame
 * router. A Handler retries publish and play every three seconds until the SDK callbacks set
 * publishing or playing. It also keeps a ring of the last 20 capture sound levels for
 * getVolumeDbJson, and collects raw recorded audio between startRecord and stopRecord.
 * startPublish resets all state and registers the callbacks. On login it publishes a
 * "liveanchor_"-prefixed stream and, unless localOnly is set, the main stream, remote playback and
 * both retry timers. stop2 sets stopped, cancels every pending Handler task and unregisters the
 * callbacks.
 */
package com.media.zego.publish;

import android.os.Handler;
import android.util.Log;

import com.domain.MediaEvent;
import com.k.DeviceStatus;
import com.k.StringUtils2;
import com.media.laifeng.PublishParams;
import com.media.laifeng.gl.GLRenderer;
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
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamPublisher {
    private final ZegoFrameRouter renderCallback;
    private final GLRenderer listener;
    private final PublishController.PublishListener publishCallback;
    private final ZegoLiveRoom zegoRoom;
    private final StreamRoomCallback roomCallback;
    private String userId;
    private String roomId;
    private String cdnUrl;
    private String streamPrefix = "";
    private AudioRecordCallback audioRecordCallback;
    /**
     * While true, AudioRecordCallback appends each recorded chunk to audioData; stopRecord clears
     * both.
     */
    private boolean recording;
    private byte[] audioData;
    private final SoundLevelCallback soundLevelCallback;
    private final PublisherCallback publisherCallback;
    private final PlayerCallback playerCallback;
    /**
     * Set by PublisherCallback for the stream named userId; checkPublish reads it to decide
     * whether to retry.
     */
    private boolean publishing;
    /**
     * Set by stop2; once true, the retry checks and room events return without acting.
     */
    private boolean stopped;
    /**
     * Remote streams to play, excluding the own userId and any "liveanchor_" id. startPublish
     * replaces the list with a new one.
     */
    private ArrayList<ZegoStreamInfo> streams = new ArrayList<>();
    private PublishParams publishParams;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the retry checks
     * run on that thread, and Android throws if the thread has none.
     */
    private final Handler handler;
    private int publishRetryCount = 0;

    private int pullRetryCount = 0;
    /**
     * Kept as fields so removeCallbacks matches the very instance that postDelayed queued.
     */
    private final Runnable checkPublishRunnable = () -> checkPublish();
    private final Runnable checkPullRunnable = () -> checkPull();
    private boolean playing;
    /**
     * Milliseconds between capture sound-level callbacks, and the divisor in getVolumeDbJson. At
     * 500 ms, 20 slots hold 10 seconds of history.
     */
    private int soundLevelCycle = 500;
    /**
     * Next slot to write; the newest level sits one slot before it, modulo 20.
     */
    private int soundLevelIndex = 0;
    private final float[] soundLevels = new float[20];

    /**
     * When true, only capture starts after login, and publish-state callbacks are ignored.
     */
    private boolean localOnly = false;

    public StreamPublisher(GLRenderer listener, ZegoLiveRoom liveRoom, PublishController.PublishListener publishCallback) {
        this.listener = listener;
        this.zegoRoom = liveRoom;
        // Must be constructed on a thread with a Looper; see handler.
        handler = new Handler();
        this.publishCallback = publishCallback;
        renderCallback = new ZegoFrameRouter();
        roomCallback = new StreamRoomCallback();
        audioRecordCallback = new AudioRecordCallback();
        soundLevelCallback = new SoundLevelCallback();
        publisherCallback = new PublisherCallback();
        playerCallback = new PlayerCallback();
        stopped = false;
    }

    public void setPublishParams(PublishParams params) {
        this.publishParams = params;
    }

    public void startPublish(final String userId, final String cdnUrl, final String roomId,boolean localOnly) {
        // A fresh list, cleared flags and zeroed counters let each start retry from scratch.
        streams = new ArrayList<>();
        stopped = false;
        publishing = false;
        playing = false;
        publishRetryCount = 0;
        pullRetryCount = 0;
        this.localOnly = localOnly;
        // Render type and callback are set before any stream plays, so remote frames reach
        // renderCallback.
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoExternalVideoRender.setVideoRenderCallback(renderCallback);
        // Null or empty arguments keep the values from an earlier call.
        if (!StringUtils2.isNullOrEmpty(userId)) this.userId = userId;
        if (!StringUtils2.isNullOrEmpty(roomId)) this.roomId = roomId;
        if (!StringUtils2.isNullOrEmpty(cdnUrl)) this.cdnUrl = cdnUrl;
        zegoRoom.setLatencyMode(2);
        if (DeviceStatus.hasUsbAudioDevice()) {
            zegoRoom.enableAECWhenHeadsetDetected(true);
            zegoRoom.enableAEC(true);
        } else {
            zegoRoom.enableAECWhenHeadsetDetected(false);
        }
        Map<String, Object> config = new HashMap<>();
        config.put("publish_cdn_target", this.cdnUrl);
        zegoRoom.setPublishConfig(config);
        ZegoRoomManager.getInstance().resumeMedia();
        zegoRoom.setZegoRoomCallback(roomCallback);
        zegoRoom.setZegoLivePlayerCallback(playerCallback);
        zegoRoom.setZegoLivePublisherCallback(publisherCallback);
        ZegoAudioRecordConfig audioRecordConfig = new ZegoAudioRecordConfig();
        audioRecordConfig.mask = 1;
        // Without publish params, sampleRate and channels keep the values the config object starts
        // with.
        if (publishParams != null) {
            audioRecordConfig.sampleRate = publishParams.getLocalRecordAudioBitRate();
            audioRecordConfig.channels = publishParams.getAudioChannels();
        }
        zegoRoom.enableSelectedAudioRecord(audioRecordConfig);
        zegoRoom.setZegoAudioRecordCallback(audioRecordCallback);
        renderCallback.enable();
        ZegoLiveRoom.setUser(this.userId, this.userId);
        // The cycle is set before start so the first callbacks already use it, and getVolumeDbJson
        // counts slots with the same value.
        ZegoSoundLevelMonitor.getInstance().setCycle(soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(soundLevelCallback);
        ZegoSoundLevelMonitor.getInstance().start();
        // On a nonzero errorcode the failure is only logged: publishCallback hears nothing and no
        // retry timer starts.
        zegoRoom.loginRoom(this.roomId,this.roomId, 1,(errorcode,zegoStreamInfos)-> {
            Log.i("mZegoApi","----game-loginRoom--errorcode->>"+errorcode);
            if (errorcode == 0) {
                boolean ret = com.media.zego.room.ZegoRoomManager.getInstance()
                    .getLiveRoom()
                    .startPublishing2("liveanchor_" + this.userId,
                        "liveanchor_" + this.userId,
                        4,
                        "android",
                            0);
                Log.i("mZegoApi","----game-startPublishing2--ret->>"+ret);
                // This result reflects only the "liveanchor_" publish; the main stream's state
                // arrives through PublisherCallback.
                publishCallback.publishStart(!ret ? -105 : 0);
                listener.setOutputMode(2);
                // The lambda reads the localOnly parameter, which holds the same value just stored
                // in the field.
                if(localOnly){
                    listener.startCapture();
                }else{
                    // Records the streams from login, publishes the main stream, plays any remote
                    // streams, then arms both three-second checks.
                    addStreams(zegoStreamInfos);
                    startPublishStream();
                    checkPullStreams();
                    scheduleCheckPublish();
                    scheduleCheckPull();
                }
            }
        });
    }

    /**
     * Returns the last durationInSecond seconds of capture levels as {"volumeDB":[...]}, or null
     * if building the JSON throws.
     */
    public String getVolumeDbJson(int durationInSecond) {
        final int duration = durationInSecond * 1000;
        try {
            // Slot count: 3 seconds gives 3000 / 500 = 6 slots. 0 seconds gives 0 slots, and the
            // middle loop then adds nothing.
            final int count = duration / soundLevelCycle;
            // With soundLevelIndex 0, the newest slot is 19, the last one written before wrapping.
            final int newest = (soundLevelIndex + soundLevels.length - 1) % soundLevels.length;
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            // Asking for 20 or more slots returns all of them in index order, not time order.
            if (count >= soundLevels.length) {
                for (float level : soundLevels) {
                    array.put(level);
                }

            } else if (newest + 1 >= count) {
                // Enough slots lie before the newest slot. For example, count 6 and newest slot 9
                // read slots 4 through 9.
                for (int i = newest + 1 - count; i <= newest; i++) {
                    array.put(soundLevels[i]);
                }

            } else {
                // Wraps around the end. For example, count 6 and newest slot 2 read slots 17, 18,
                // 19, then 0, 1, 2.
                for (int i = soundLevels.length - (count - (newest + 1));
                     i < soundLevels.length; i++) {
                    array.put(soundLevels[i]);
                }

                for (int i = 0; i <= newest; i++) {
                    array.put(soundLevels[i]);
                }
            }
            object.put("volumeDB", array);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Capture starts only if the publish call returns true. Each checkPublish retry comes back
     * here.
     */
    private void startPublishStream() {
        final boolean ret = ZegoRoomManager.getInstance().getLiveRoom().startPublishing2(userId,
                userId,
            0,
                "android",
            1);
        if (ret) {
            listener.startCapture();
        }
        // Posted on every call, retries included.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, true));

    }

    private void checkPullStreams() {
        if (streams.size() > 0) {
            pullStreams();
        }
    }

    private boolean hasStreams() {
        return streams.size() > 0;
    }

    private void scheduleCheckPublish() {
        // Removing first keeps at most one check pending, so failures inside three seconds
        // collapse into one check.
        handler.removeCallbacks(checkPublishRunnable);
        handler.postDelayed(checkPublishRunnable, 3000);
    }

    /**
     * With publishing still false, checks at 3, 6, 9, 12 and 15 seconds each retry and raise the
     * count to 5. The check at 18 seconds retries once more, reports -105 and schedules nothing.
     */
    private void checkPublish() {
        if (stopped) return;
        if (!publishing) {
            startPublishStream();
            // The count is not reset on this branch, so a later failure callback that schedules a
            // check reports -105 again after one more attempt.
            if (publishRetryCount >= 5) {
                publishCallback.publishStart(-105);
                Log.i("mZegoApi","----game-checkGamePush->>"+-105);
            } else {
                if (!publishing) {
                    publishRetryCount++;
                    scheduleCheckPublish();
                }
            }
        } else {
            // Publishing succeeded, so the next failure gets a full five retries.
            publishRetryCount = 0;
        }
    }

    private void scheduleCheckPull() {
        handler.removeCallbacks(checkPullRunnable);
        handler.postDelayed(checkPullRunnable, 3000);
    }

    /**
     * Retries only while streams are tracked and none is playing. After five retries the count
     * goes back to 0 and -106 is reported without rescheduling, so a later failure callback starts
     * a fresh series of five.
     */
    private void checkPull() {
        if (stopped) return;
        if (!playing && hasStreams()) {
            if (pullRetryCount >= 5) {
                pullRetryCount = 0;
                publishCallback.publishStart(-106);
                Log.i("mZegoApi","----game-checkGamePull->>"+-106);
            } else {
                pullRetryCount++;
                pullStreams();
                scheduleCheckPull();
            }
        } else {
            pullRetryCount = 0;
        }
    }

    /**
     * stopped is set first, so a check that runs anyway returns at once.
     */
    public void stop2() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        // Callbacks are detached before publishing and playback stop, so updates caused by
        // stopping cannot post new checks.
        zegoRoom.setZegoLivePublisherCallback(null);
        zegoRoom.setZegoLivePlayerCallback(null);
        zegoRoom.setZegoRoomCallback(null);
        zegoRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
        zegoRoom.stopPublishing(1);
        listener.stopCapture();
        listener.setOutputMode(0);
        // Stops each tracked remote stream; the list is left as it is until the next startPublish.
        for (ZegoStreamInfo i : streams) {
            zegoRoom.stopPlayingStream(i.streamID);
        }
        renderCallback.disable();
        ZegoRoomManager.getInstance().logout();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        recording = false;
        audioData = null;
        // The render type returns to none only after renderCallback is disabled and detached.
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        ZegoExternalVideoRender.setVideoRenderCallback(null);
    }

    /**
     * Called again on every retry and stream addition, so startPlayingStream and addStream repeat
     * for streams that are already tracked.
     */
    private void pullStreams() {
        if (streams.size() > 0) {
            if(streams.size()>1){
                // StreamComparator orders the list by ascending streamID, so the renderer gets a
                // stable order.
                Collections.sort(streams, new StreamComparator());
            }
            String strs="";
            for(int i=0;i<streams.size();i++){
                ZegoStreamInfo s=streams.get(i);
                // Entries come only from addStreams, which already drops these ids, so the test
                // passes and strs takes each entry's id.
                if(!s.streamID.startsWith("liveanchor_") && !s.streamID.equals(userId)){
                    strs=s.streamID;
                }

                boolean isPlay=zegoRoom.startPlayingStream(strs, null);
                Log.i("mZegoApi","---pullStream-->>"+strs+",当前roomId="+userId+",isPlay="+isPlay);

                renderCallback.addStream(strs);
            }
            // Hands the router and the sorted list to the renderer after every stream is
            // registered.
            listener.setFrameRouter(renderCallback, streams);
        }
    }

    /**
     * The parameter shadows the field; this.streams is the tracked list. Known ids, the own userId
     * and "liveanchor_" ids are skipped: tracked [x] plus input [x, y, liveanchor_u] adds only y.
     */
    private void addStreams(ZegoStreamInfo[] streams) {
        for (ZegoStreamInfo stream : streams) {
            boolean notExist = true;
            for (ZegoStreamInfo i : this.streams) {
                if (i.streamID.equals(stream.streamID)) {
                    notExist = false;
                    break;
                }
            }
            if (notExist) {
                if(stream.streamID.startsWith("liveanchor_") || stream.streamID.equals(userId)){
                    continue;
                }
                this.streams.add(stream);
                Log.i("mZegoApi","----game-onStreamUpdated--->>,stream="+stream.streamID);
            }
        }
    }

    public void startRecord() {
        recording = true;
    }

    /**
     * Bytes gathered since startRecord, or null if nothing arrived or stopRecord ran.
     */
    public byte[] getRecordedData() {
        return audioData;
    }

    public void stopRecord() {
        recording = false;
        audioData = null;
    }

    private class AudioRecordCallback implements IZegoAudioRecordCallback2 {

        @Override
        public void onAudioRecordCallback(byte[] data, int dataLen,
                                          int sampleRate, int channelCount, int samplingBit) {
            //录制的数据
            if (recording) {
                // The first chunk is stored as received; later chunks are joined onto it.
                if (audioData == null) {
                    audioData = data;
                } else {
                    audioData = concatBytes(audioData, data);
                }
            }
        }

        /**
         * Builds a new array with the old bytes first: 960 plus 960 bytes gives 1920.
         */
        public byte[] concatBytes(byte[] arrays, byte[] items) {
            byte[] ret;
            try {
                ret = new byte[arrays.length + items.length];
                System.arraycopy(arrays, 0, ret, 0, arrays.length);
                System.arraycopy(items, 0, ret, arrays.length, items.length);
            } catch (Exception e) {
                // If copying throws, only the new chunk is kept and earlier bytes are dropped.
                ret = items;
            }
            return ret;
        }
    }

    private class SoundLevelCallback implements IZegoSoundLevelCallback {
        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {

        }

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info) {
            // Writes the newest capture level; remote levels in onSoundLevelUpdate are not stored.
            soundLevels[soundLevelIndex] = info.soundLevel;
            soundLevelIndex++;
            // Wraps at 20, so slot 0 is written after slot 19, over the oldest level.
            soundLevelIndex = soundLevelIndex % soundLevels.length;
        }
    }

    private class PublisherCallback implements IZegoLivePublisherCallback {

        @Override
        public void onPublishStateUpdate(int i, String s, HashMap<String, Object> hashMap) {
            // Publish state is ignored in local-only mode, so publishing stays false.
            if(localOnly){
                return;
            }
            // Only the main stream named userId counts; updates for the "liveanchor_" stream are
            // ignored.
            if (s.equals(userId)) {
                // State 0 is taken as success. Any other value clears publishing and schedules a
                // retry check.
                if (i == 0) {
                    publishing = true;
                } else {
                    publishing = false;
                    scheduleCheckPublish();
                }
            }
        }

        @Override
        public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int i, int i1) {

        }

        @Override
        public void onCaptureVideoFirstFrame() {

        }

        @Override
        public void onCaptureAudioFirstFrame() {

        }

        @Override
        public void onJoinLiveRequest(int i, String s, String s1, String s2) {

        }
    }

    private class PlayerCallback implements IZegoLivePlayerCallback2 {
        @Override
        public void onPlayStateUpdate(int state, String streamId) {
            // A single playing flag covers all remote streams: state 0 on any stream sets it, and
            // any other state on any stream clears it.
            if (state == 0) {
                listener.setOutputMode(2);
                pullRetryCount = 0;
                playing = true;
            } else {
                playing = false;
                scheduleCheckPull();
            }
        }

        @Override
        public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

        }

        @Override
        public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) {

        }

        @Override
        public void onVideoSizeChangedTo(String s, int i, int i1) {

        }

        @Override
        public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

        }

        @Override
        public void onVideoDecoderError(int i, int i1, String s) {

        }

        @Override
        public void onRecvRemoteAudioFirstFrame(String s) {

        }

        @Override
        public void onRecvRemoteVideoFirstFrame(String s) {

        }

        @Override
        public void onRenderRemoteVideoFirstFrame(String s) {

        }

        @Override
        public void onRemoteCameraStatusUpdate(String s, int i, int i1) {

        }

        @Override
        public void onRemoteMicStatusUpdate(String s, int i, int i1) {

        }

        @Override
        public void onRemoteSpeakerStatusUpdate(String s, int i, int i1) {

        }
    }

    private class StreamRoomCallback extends ZegoRoomCallbackAdapter {
        @Override
        public void onStreamUpdated(int updateType, ZegoStreamInfo[] streamList, String roomID) {
            Log.i("mZegoApi","----game-onStreamUpdated--->>"+updateType);
            if (stopped) return;
            // Additions are recorded and every tracked stream is played again. 2002 leaves the
            // list untouched and clears playing, so checkPull keeps retrying the tracked streams.
            if (updateType == 2001) {
                addStreams(streamList);
                org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
                pullStreams();
            } else if (updateType == 2002) {
                //没有流就不断重试
                playing = false;
                scheduleCheckPull();

            }
        }

        @Override
        public void onDisconnect(int i, String s) {

        }

        @Override
        public void onKickOut(int i, String s, String s1) {

        }

        @Override
        public void onNetworkQuality(String s, int i, int i1) {

        }

        @Override
        public void onReconnect(int i, String s) {

        }

        @Override
        public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

        }

        @Override
        public void onTempBroken(int i, String s) {

        }

        @Override
        public void onTokenWillExpired(String s, int i) {

        }
    }

    /**
     * 比较器
     */
    private class StreamComparator implements  Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            return compare((ZegoStreamInfo)o1,(ZegoStreamInfo)o2);
        }

        /**
         * Returns 1 when z1's id sorts after z2's, which gives ascending order: "b" against "a"
         * returns 1, so "a" comes first.
         */
        public int compare(ZegoStreamInfo z1, ZegoStreamInfo z2) {
            if(z2.streamID.compareTo(z1.streamID) < 0)
            {
                return 1;
            }else  {
                return -1;
            }

        }
    }
}
