// Stand-in for the Zego live SDK (com.zego.zegoliveroom): which audio to hand the app while it records.
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
