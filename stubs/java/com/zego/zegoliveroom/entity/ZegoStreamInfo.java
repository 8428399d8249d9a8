// Stand-in for the Zego live SDK (com.zego.zegoliveroom): a stream published in a room.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
}
