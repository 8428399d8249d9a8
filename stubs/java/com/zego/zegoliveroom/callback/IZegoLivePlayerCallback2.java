// Stand-in for the Zego live SDK (com.zego.zegoliveroom): the player callback with the remote side's events, which
// the stand-in (with no media) does not send.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStats;

public interface IZegoLivePlayerCallback2 extends IZegoLivePlayerCallback {

    void onPlayStatsUpdate(ZegoPlayStats stats);

    void onRecvRemoteAudioFirstFrame(String streamId);

    void onRecvRemoteVideoFirstFrame(String streamId);

    void onRenderRemoteVideoFirstFrame(String streamId);

    void onRemoteCameraStatusUpdate(String streamId, int status, int reason);

    void onRemoteMicStatusUpdate(String streamId, int status, int reason);

    void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason);

    void onVideoDecoderError(int codecId, int errorCode, String streamId);
}
