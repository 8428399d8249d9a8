// Stand-in for the Zego live SDK (com.zego.zegoliveroom): statistics of playing; the stand-in measures none.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStats {
}
