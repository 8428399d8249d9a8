// Stand-in for the Zego live SDK (com.zego.zegoliveroom): told of the capture and encoding of each publish channel;
// no device or encoder is rebuilt, so the stand-in sends none of these.
package com.zego.zegoliveroom.callback;

public interface IZegoLivePublisherCallback2 {

    void onCaptureVideoFirstFrame(int channelIndex);

    void onPreviewVideoFirstFrame(int channelIndex);

    void onSendLocalAudioFirstFrame(int channelIndex);

    void onSendLocalVideoFirstFrame(int channelIndex);

    void onCaptureVideoSizeChangedTo(int width, int height, int channelIndex);

    void onVideoEncoderChanged(int fromCodecId, int toCodecId, int channelIndex);

    void onVideoEncoderError(int codecId, int errorCode, int channelIndex);
}
