// Stand-in for the Zego live SDK (com.zego.zegoliveroom): a video codec the device offers.
package com.zego.zegoliveroom.entity;

public class ZegoCodecCapabilityInfo {
    public int codecId;
    public int isHardware;
}
