// Stand-in for the Zego AV kit (com.zego.zegoavkit2): chooses the audio source of a publish channel; no audio
// device is rebuilt, so the choice changes nothing.
package com.zego.zegoavkit2.audiodevice;

public class ZegoExternalAudioDevice {

    public static void setAudioSource(int channelIndex, int source) {
    }
}
