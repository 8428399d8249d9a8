// Stand-in for the Zego live SDK's engine (com.zego.zegoliveroom): no media, device or server is rebuilt. It keeps,
// for this process, the rooms, the streams published in each and what each engine plays, and calls the registered
// callbacks with that state on the main thread: a login gets the streams already in the room; a stream published
// here is listed to the room's other engines (onStreamUpdated 2001) and is playable from any room, by its id or, when
// it was published to a CDN target (setPublishConfig "publish_cdn_target"), by a play address in extraPlayInfo that
// names the same CDN stream (the address's path less its query and file extension, whatever the host: a push to
// rtmp://push.host/live/s1?key plays from rtmp://pull.host/live/s1 or http://pull.host/live/s1.flv); stopping it or
// logging out takes it away again (2002). initSDK needs an app sign; the mic switch is kept; device and encoder
// settings change nothing.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoCodecCapabilityInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {

    /** onStreamUpdated types. */
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;
    /** initSDK was given no app sign. */
    public static final int ERROR_NO_APP_SIGN = 1;
    /** A stream to play is published nowhere. */
    public static final int ERROR_NO_STREAM = 2;
    /** A stream id to publish is already published by another engine. */
    public static final int ERROR_STREAM_EXISTS = 3;

    private static final Object LOCK = new Object();
    /** Room id to the streams published there, by stream id, in order. */
    private static final Map<String, LinkedHashMap<String, ZegoStreamInfo>> ROOMS = new HashMap<>();
    /** Engines logged in to a room. */
    private static final List<ZegoLiveRoom> ENGINES = new ArrayList<>();
    /** Published stream id to the CDN stream it goes to. */
    private static final Map<String, String> CDN_STREAMS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private String roomId;
    /** Publish channel to the stream id this engine publishes there. */
    private final Map<Integer, String> publishing = new HashMap<>();
    /** Played stream id to the published stream it plays. */
    private final Map<String, String> playing = new LinkedHashMap<>();
    /** The CDN target of this engine's next publish. */
    private String cdnTarget;
    private boolean micEnabled = true;

    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;

    /** What the SDK asks of the app. */
    public interface SDKContextEx {
        Application getAppContext();

        long getLogFileSize();

        IZegoLogHookCallback getLogHookCallback();

        String getLogPath();

        String getSoFullPath();

        String getSubLogFolder();
    }

    /** The app context, log settings and library path; the stand-in writes no log and loads no library. */
    public static void setSDKContext(SDKContextEx context) {
    }

    /** The user that logs in and publishes from now on; the stand-in keeps no users. */
    public static void setUser(String userId, String userName) {
    }

    public boolean initSDK(long appId, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        initialized = appSign != null && appSign.length > 0;
        final int error = initialized ? 0 : ERROR_NO_APP_SIGN;
        post(() -> {
            if (callback != null) {
                callback.onInitSDK(error);
            }
        });
        return initialized;
    }

    public boolean unInitSDK() {
        logoutRoom();
        initialized = false;
        return true;
    }

    /** Hardware codecs of this device: none, as no codec is rebuilt. */
    public ZegoCodecCapabilityInfo[] getVideoCodecCapabilityList() {
        return new ZegoCodecCapabilityInfo[0];
    }

    // Rooms.

    public boolean loginRoom(String roomId, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomId, roomId, role, callback);
    }

    /** Enters a room (leaving the one this engine is in); the callback gets the streams others publish there. */
    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        if (!initialized || TextUtils.isEmpty(roomId)) {
            return false;
        }
        final ZegoStreamInfo[] streams;
        synchronized (LOCK) {
            leaveRoom();
            this.roomId = roomId;
            ENGINES.add(this);
            LinkedHashMap<String, ZegoStreamInfo> room = ROOMS.get(roomId);
            streams = room == null ? new ZegoStreamInfo[0] : room.values().toArray(new ZegoStreamInfo[0]);
        }
        post(() -> {
            if (callback != null) {
                callback.onLoginCompletion(0, streams);
            }
        });
        return true;
    }

    public boolean switchRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomId, roomName, role, callback);
    }

    /** Leaves the room: this engine's streams are taken away and it plays nothing more. */
    public boolean logoutRoom() {
        synchronized (LOCK) {
            if (roomId == null) {
                return false;
            }
            leaveRoom();
        }
        return true;
    }

    private void leaveRoom() {
        if (roomId == null) {
            return;
        }
        for (Integer channel : new ArrayList<>(publishing.keySet())) {
            unpublish(channel);
        }
        playing.clear();
        ENGINES.remove(this);
        roomId = null;
    }

    // Publishing.

    public boolean startPublishing(String streamId, String title, int flag, String extraInfo) {
        return startPublishing2(streamId, title, flag, extraInfo, 0);
    }

    /** Publishes a stream in this engine's room on a channel (0 main, 1 auxiliary). */
    public boolean startPublishing2(String streamId, String title, int flag, String extraInfo, int channelIndex) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        int error = 0;
        synchronized (LOCK) {
            if (roomId == null) {
                return false;
            }
            if (streamId.equals(publishing.get(channelIndex))) {
                error = 0;
            } else if (isPublished(streamId)) {
                error = ERROR_STREAM_EXISTS;
            } else {
                unpublish(channelIndex);
                ZegoStreamInfo info = new ZegoStreamInfo();
                info.streamID = streamId;
                LinkedHashMap<String, ZegoStreamInfo> room = ROOMS.get(roomId);
                if (room == null) {
                    room = new LinkedHashMap<>();
                    ROOMS.put(roomId, room);
                }
                room.put(streamId, info);
                publishing.put(channelIndex, streamId);
                String cdnStream = cdnStreamName(cdnTarget);
                if (cdnStream != null) {
                    CDN_STREAMS.put(streamId, cdnStream);
                }
                notifyRoom(STREAM_ADDED, info);
                ZegoExternalVideoCapture.startChannel(channelIndex);
            }
        }
        final int state = error;
        post(() -> {
            if (publisherCallback != null) {
                publisherCallback.onPublishStateUpdate(state, streamId, new HashMap<>());
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        return stopPublishing(0);
    }

    public boolean stopPublishing(int channelIndex) {
        synchronized (LOCK) {
            return unpublish(channelIndex);
        }
    }

    private boolean unpublish(int channelIndex) {
        String streamId = publishing.remove(channelIndex);
        if (streamId == null) {
            return false;
        }
        ZegoExternalVideoCapture.stopChannel(channelIndex);
        LinkedHashMap<String, ZegoStreamInfo> room = ROOMS.get(roomId);
        ZegoStreamInfo info = room == null ? null : room.remove(streamId);
        if (room != null && room.isEmpty()) {
            ROOMS.remove(roomId);
        }
        CDN_STREAMS.remove(streamId);
        for (ZegoLiveRoom engine : ENGINES) {
            engine.playing.values().removeIf(streamId::equals);
        }
        if (info != null) {
            notifyRoom(STREAM_DELETED, info);
        }
        return true;
    }

    /** Tells the other engines in this engine's room that a stream came or went. */
    private void notifyRoom(int type, ZegoStreamInfo info) {
        final String room = roomId;
        for (ZegoLiveRoom engine : ENGINES) {
            if (engine != this && room.equals(engine.roomId)) {
                engine.post(() -> {
                    if (engine.roomCallback != null) {
                        engine.roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, room);
                    }
                });
            }
        }
    }

    // Playing.

    public boolean startPlayingStream(String streamId, View view) {
        return startPlayingStream(streamId, view, null);
    }

    /**
     * Plays, once this engine is in a room, a stream published in any room, found by its id or by a CDN address of
     * extraInfo; the player callback hears 0, or ERROR_NO_STREAM.
     */
    public boolean startPlayingStream(String streamId, View view, ZegoStreamExtraPlayInfo extraInfo) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        final int state;
        synchronized (LOCK) {
            if (roomId == null) {
                return false;
            }
            String source = isPublished(streamId) ? streamId : null;
            for (int i = 0; source == null && extraInfo != null && extraInfo.rtmpUrls != null
                    && i < extraInfo.rtmpUrls.length; i++) {
                String cdnStream = cdnStreamName(extraInfo.rtmpUrls[i]);
                for (Map.Entry<String, String> published : CDN_STREAMS.entrySet()) {
                    if (published.getValue().equals(cdnStream)) {
                        source = published.getKey();
                    }
                }
            }
            if (source != null) {
                playing.put(streamId, source);
                state = 0;
            } else {
                state = ERROR_NO_STREAM;
            }
        }
        post(() -> {
            if (playerCallback != null) {
                playerCallback.onPlayStateUpdate(state, streamId);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        synchronized (LOCK) {
            return playing.remove(streamId) != null;
        }
    }

    /** The CDN stream an address names: its path less the query and a file extension; null when it names none. */
    private static String cdnStreamName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url.split("[?#]", 2)[0];
        int host = path.indexOf("://");
        int slash = path.indexOf('/', host < 0 ? 0 : host + 3);
        path = slash < 0 ? "" : path.substring(slash);
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) {
            path = path.substring(0, dot);
        }
        return path.length() > 1 ? path : null;
    }

    // The state the rest of the stand-in reads.

    /** Whether a stream is published in some room. */
    public static boolean isPublished(String streamId) {
        synchronized (LOCK) {
            for (LinkedHashMap<String, ZegoStreamInfo> room : ROOMS.values()) {
                if (room.containsKey(streamId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The streams that the engines in rooms play. */
    public static List<String> playedStreamIds() {
        synchronized (LOCK) {
            Set<String> ids = new LinkedHashSet<>();
            for (ZegoLiveRoom engine : ENGINES) {
                ids.addAll(engine.playing.keySet());
            }
            return new ArrayList<>(ids);
        }
    }

    /** The main stream an engine here publishes, or "" when none does. */
    public static String publishedStreamId() {
        synchronized (LOCK) {
            for (ZegoLiveRoom engine : ENGINES) {
                String id = engine.publishing.get(0);
                if (id != null) {
                    return id;
                }
            }
            return "";
        }
    }

    private void post(Runnable task) {
        handler.post(task);
    }

    // Callbacks.

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    /** Capture and encoder events: no device or encoder here, so none come. */
    public void setZegoLivePublisherCallback2(IZegoLivePublisherCallback2 callback) {
    }

    /** Network events: no network here, so none come. */
    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
    }

    /** Recorded audio: no audio device here, so none comes. */
    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return true;
    }

    // SDK, device and encoder settings: nothing here is rebuilt that they would change.

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setBusinessType(int type) {
    }

    public static void setConfig(String config) {
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public void enableCamera(boolean enable) {
    }

    public void enableAEC(boolean enable) {
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public void enableAGC(boolean enable) {
    }

    public void enableNoiseSuppress(boolean enable) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void setPlayVolume(int volume) {
    }

    public void setPlayVolume(int volume, String streamId) {
    }

    public void setAVConfig(ZegoAvConfig config) {
    }

    public void setAVConfig(ZegoAvConfig config, int channelIndex) {
    }

    public void setAudioBitrate(int bitrate) {
    }

    public void setAudioChannelCount(int count) {
    }

    public void setVideoKeyFrameInterval(int seconds) {
    }

    public void setVideoCodecId(int codecId, int channelIndex) {
    }

    public void setLatencyMode(int mode) {
    }

    /** Of the publish settings only the CDN target ("publish_cdn_target") is kept, for the next publish. */
    public void setPublishConfig(Map<String, Object> config) {
        Object target = config == null ? null : config.get("publish_cdn_target");
        cdnTarget = target == null ? null : target.toString();
    }

    public void setRecvBufferLevelLimit(int minMs, int maxMs, String streamId) {
    }

    public void setViewMode(int mode, String streamId) {
    }

    public void pauseModule(int modules) {
    }

    public void resumeModule(int modules) {
    }
}
