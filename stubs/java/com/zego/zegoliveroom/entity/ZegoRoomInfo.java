// Stand-in for the Zego live SDK (com.zego.zegoliveroom): a room's details, passed to the room callback; the stand-in keeps none.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
}
