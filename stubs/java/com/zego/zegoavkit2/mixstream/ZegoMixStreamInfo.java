// Stand-in for the Zego AV kit (com.zego.zegoavkit2): one input of a mix, with its place in the output picture.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int volume;
}
