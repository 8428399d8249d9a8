// Stand-in for the Zego AV kit (com.zego.zegoavkit2): gets a media player's decoded video frames; the stand-in
// decodes none itself.
package com.zego.zegoavkit2;

public interface IZegoMediaPlayerVideoPlayWithIndexCallback {
    void onPlayVideoData(byte[] data, int size, ZegoVideoDataFormat format, int playerIndex);
}
