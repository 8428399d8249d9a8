// Stand-in for the Zego live SDK (com.zego.zegoliveroom): gets recorded audio; the stand-in has no audio device, so
// it gets none.
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] audioData, int dataLen, int sampleRate, int channelCount, int bitDepth);
}
