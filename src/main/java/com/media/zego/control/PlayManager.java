/*
 * Routes playback of a live anchor's stream or media file to one LivePlayer per anchor and passes
 * SDK player, room and live-event callbacks back to those players. startPlay sets the SDK user,
 * installs the three listeners on the shared ZegoLiveRoom and resumes or pauses room media. It
 * then logs into room "liveroom_<anchor>" unless already logged in, and reuses or creates a player
 * and starts it. The loggedIn flag and loginStreamId are shared between startPlay and
 * PlayerListener, which logs in again on one state code. Listener lookups use the raw stream id,
 * or a room id mapped back to "liveanchor_<anchor>", so a callback only reaches a player whose map
 * key equals that value.
 */
package com.media.zego.control;

import android.text.TextUtils;
import android.view.View;

import com.media.zego.callback.ZegoRoomCallbackAdapter;
import com.media.zego.room.ZegoRoomManager;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private volatile static PlayManager instance;

    /**
     * Fetched once in the constructor; if it was null then, initRoomCallbacks installs nothing and
     * the logout in stopPlayer is skipped.
     */
    private ZegoLiveRoom liveRoom;
    /**
     * Keyed by liveAnchorKey values. startPlay adds entries, and stopPlayer and stopAllPlayers
     * remove them.
     */
    private HashMap<String, LivePlayer> players = new HashMap<>();
    /**
     * Becomes true only when a login completes with error code 0; setLoggedIn and the state-code
     * branch in PlayerListener can clear it.
     */
    private boolean loggedIn = false;
    /**
     * Anchor of the last login attempt, stored even if that login fails, so PlayerListener can log
     * into the same room again.
     */
    private String loginStreamId;

    private PlayManager() {
        liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
    }

    public static PlayManager getInstance() {
        if (instance == null) {
            synchronized (PlayManager.class) {
                if (instance == null)
                    instance = new PlayManager();
            }
        }
        return instance;
    }

    private void initRoomCallbacks() {
        if (liveRoom != null) {
            liveRoom.setZegoLivePlayerCallback(new PlayerListener());
            liveRoom.setZegoRoomCallback(new PlayRoomListener());
            liveRoom.setZegoLiveEventCallback(new PlayLiveEventListener());
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * The anchor is turned into text, so 7 becomes "7" and ends up as key "liveanchor_7".
     */
    public void startPlay(int liveAnchor, String loginUserId, String path, boolean rtcAudio, View view, PlayerCallback callback) {
        startPlay(liveAnchor + "", loginUserId, path, rtcAudio, view, callback);
    }

    public void startPlay(String liveAnchor, String loginUserId, String path, boolean rtcAudio, View view, PlayerCallback callback) {
        // The login user id is used as both user id and user name.
        ZegoLiveRoom.setUser(loginUserId, loginUserId);
        initRoomCallbacks();
        String liveAnchorKey = liveAnchorKey(liveAnchor);
        // rtcAudio true resumes room media through ZegoRoomManager, false pauses it; stopPlayer
        // always resumes it again.
        if (rtcAudio) {
            startAudio();
        } else stopAudio();
        //此处需要登录房间，主要是依靠roomid判断state变化，收到在当前房间推流成功的事件。
        loginRoom(liveAnchor);
        LivePlayer player;
        // An existing player for the anchor is reused with the new path, so its kind is fixed by
        // the path given when it was first created.
        if (players.containsKey(liveAnchorKey)) {
            player = players.get(liveAnchorKey);
        } else {
            if (isFileUrl(path)) {
                player = new MediaPlayerWrapper2();
            } else
                player = new StreamPlayer(liveRoom);
            players.put(liveAnchorKey, player);
        }
        player.startPlay(liveAnchor, path, view, callback);
    }

    /**
     * When non-null and non-empty, this list fully replaces the default "mp4" check.
     */
    public ArrayList<String> fileSuffixes;
    private final String defaultSuffix = "mp4";

    /**
     * With fileSuffixes ["flv"], "a.mp4" gives false because the default is not consulted. An
     * empty or null path gives false either way. Matching is a case-sensitive endsWith with no
     * dot, so "clipmp4" also counts as a file.
     */
    private boolean isFileUrl(String path) {
        if (!TextUtils.isEmpty(path) && fileSuffixes != null && fileSuffixes.size() > 0) {
            for (String suffix : fileSuffixes) {
                if (path.endsWith(suffix))
                    return true;
            }
        } else {
            return !TextUtils.isEmpty(path) && path.endsWith(defaultSuffix);
        }
        return false;
    }

    /**
     * loggedIn turns true only inside the completion callback, so two startPlay calls made before
     * it fires both send a login.
     */
    private void loginRoom(String liveAnchor) {
        if (!loggedIn) {
            final String roomid = "liveroom_" + liveAnchor;
            loginStreamId = liveAnchor;
            liveRoom.loginRoom(roomid, 2, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                    // A failed login leaves the flag false, so the next startPlay tries again.
                    loggedIn = errorCode == 0;
                }
            });
        }

    }

    /**
     * finish is false, so the room login is kept for a later startPlay.
     */
    public void stopPlay(String liveAnchor) {
        stopPlayer(liveAnchor, false);
    }

    /**
     * Hands the event code and the map key to the anchor's player through setVolume; an anchor
     * with no player is ignored.
     */
    public void notifyPlayEvent(int event, String liveAnchor) {
        String key = liveAnchorKey(liveAnchor);
        LivePlayer callback = players.get(key);
        if (callback != null) {

            callback.setVolume(event, key);
        }
    }

    /**
     * Stops and drops the anchor's player if present. It logs out through ZegoRoomManager only
     * when finish is true and liveRoom exists, and always resumes room media, even when no player
     * was found.
     */
    public void stopPlayer(String liveAnchor, boolean finish) {
        String key = liveAnchorKey(liveAnchor);
        LivePlayer callback = players.get(key);
        if (callback != null) {
            callback.stopPlay();
            players.remove(key);
        }
        if (liveRoom != null) {
            if (finish) {
                ZegoRoomManager.getInstance().logout();
            }
        }
        startAudio();
    }

    /**
     * Players leave the map, since a stopped file player is freed; a later startPlay for the same
     * anchor makes a new one.
     */
    public void stopAllPlayers() {
        // Room login and paused or resumed media state are left as they are.
        if (players != null) {
            for (LivePlayer player : players.values()) {
                player.stopPlay();
            }
            players.clear();
        }
    }

    public void startAudio() {
        ZegoRoomManager.getInstance().resumeMedia();
    }

    public void stopAudio() {
        ZegoRoomManager.getInstance().pauseMedia();
    }

    /**
     * "7" gives "liveanchor_7"; a null anchor gives "liveanchor_null".
     */
    private String liveAnchorKey(String liveAnchor) {
        return "liveanchor_" + liveAnchor;
    }

    /**
     * Room "liveroom_7" gives key "liveanchor_7"; any other id is used as the key as it is.
     */
    private String roomIdToKey(String roomId) {
        if (roomId != null && roomId.startsWith("liveroom_")) {
            return liveAnchorKey(roomId.substring("liveroom_".length()));
        }
        return roomId;
    }

    private class PlayLiveEventListener implements IZegoLiveEventCallback {
        @Override
        public void onLiveEvent(int event, HashMap<String, String> info)//event事件返回码
        {
            if (info != null) {
                String streamId = info.get("StreamID");
                // An event without a "StreamID" entry, or with an empty one, is dropped.
                if (TextUtils.isEmpty(streamId)) return;
                // The stream id string itself is used as the key.
                LivePlayer callback = players.get(streamId);
                if (callback != null) {
                    callback.onLiveEvent(event, info);
                }
            }
        }
    }

    /**
     * Only kick-out and stream updates reach a player; the other room callbacks do nothing.
     */
    private class PlayRoomListener extends ZegoRoomCallbackAdapter {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
            LivePlayer callback = players.get(roomIdToKey(roomId));
            if (callback != null) {
                callback.onKickOut(reason, roomId, customReason);
            }
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            LivePlayer callback = players.get(roomIdToKey(roomId));
            if (callback != null) {
                callback.onStreamUpdated(type, streamList, roomId);
            }
        }

        @Override
        public void onDisconnect(int i, String s) {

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
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String s) {

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String s) {

        }

        @Override
        public void onTempBroken(int i, String s) {

        }

        @Override
        public void onTokenWillExpired(String s, int i) {

        }
    }

    private class PlayerListener implements IZegoLivePlayerCallback2 {

        //拉流推流状态更新，必须实现
        @Override
        public void onPlayStateUpdate(int stateCode, String streamId) {
            // Looked up by the raw stream id, as in every PlayerListener method.
            LivePlayer callback = players.get(streamId);
            if (callback != null) {
                // On state code 10000105 with a remembered anchor, the flag is cleared and the
                // room login is repeated, and the player is not told of that state. Any other
                // code, or this code with no remembered anchor, is forwarded.
                if (stateCode == 10000105 && !TextUtils.isEmpty(loginStreamId)) {
                    loggedIn = false;
                    loginRoom(loginStreamId);
                } else
                    callback.onPlayStateChanged(stateCode, streamId);
            }
        }

        //拉流时视频画面的宽度和高度更新
        @Override
        public void onVideoSizeChangedTo(String streamId, int width, int height) {
            LivePlayer callback = players.get(streamId);
            if (callback != null) {
                callback.onVideoSizeChanged(streamId, width, height);
            }
        }

        //（拉流模块）回调已经接收到远端相机状态改变
        @Override
        public void onRemoteCameraStatusUpdate(String s, int i, int i1) {

        }

        //（拉流模块）回调已经接收到远端mic状态改变
        @Override
        public void onRemoteMicStatusUpdate(String s, int i, int i1) {

        }

        //（拉流模块）回调已经接收到远端speaker状态改变
        @Override
        public void onRemoteSpeakerStatusUpdate(String s, int i, int i1) {

        }

        //（拉流模块）回调已经接收到远端流的第一帧音频
        @Override
        public void onRecvRemoteAudioFirstFrame(String streamId) {
            LivePlayer callback = players.get(streamId);
            if (callback != null) {
                // The first remote audio frame is reported to the player as onPublishStart.
                callback.onPublishStart(streamId);
            }
        }

        //（拉流模块）回调已经接收到远端流的第一帧视频
        @Override
        public void onRecvRemoteVideoFirstFrame(String s) {

        }

        //（拉流模块）回调已成功渲染远端流的第一帧视频
        @Override
        public void onRenderRemoteVideoFirstFrame(String streamId) {
            LivePlayer callback = players.get(streamId);
            if (callback != null) {
                // Only a rendered first video frame is forwarded; a merely received one is
                // ignored.
                callback.onRenderFirstFrame(streamId);
            }
        }

        @Override
        public void onVideoDecoderError(int i, int i1, String s) {

        }

        @Override
        public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

        }

        @Override
        public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

        }

        @Override
        public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) {

        }
    }

    /**
     * Passed through startPlay to the player; this class calls none of its methods itself.
     */
    public interface PlayerCallback {

        void stop();

        void onEventCode(int code);

        void onVideoFirstFrame(String streamId);

        void onVideoSizeChanged(String streamId, int width, int height);

        void onAudioFirstFrame(String streamId);
    }
}
