// Stand-in for the Zego live SDK (com.zego.zegoliveroom): quality figures of a published stream; the stand-in measures none.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
}
