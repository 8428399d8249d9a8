// Stand-in for the Zego live SDK (com.zego.zegoliveroom): told of published streams; the stand-in sends
// onPublishStateUpdate (0 once a stream is published in the room, else an error).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {

    void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info);

    void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality);

    void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);

    void onCaptureAudioFirstFrame();

    void onCaptureVideoFirstFrame();

    void onCaptureVideoSizeChangedTo(int width, int height);
}
