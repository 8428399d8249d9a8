// Stand-in for the Zego AV kit (com.zego.zegoavkit2): where else a played stream may be had (RTMP addresses).
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public String[] rtmpUrls;
}
