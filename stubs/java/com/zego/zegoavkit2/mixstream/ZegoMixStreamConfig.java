// Stand-in for the Zego AV kit (com.zego.zegoavkit2): a mix task, its inputs, outputs and output settings.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public int outputFps;
    public int outputBitrate;
    public int outputAudioBitrate;
    public int outputRateControlMode;
    public int outputWidth;
    public int outputHeight;
    public int outputAudioConfig;
    public int outputBackgroundColor;
    public String outputBackgroundImage;
    public int channels;
    public boolean withSoundLevel;
}
