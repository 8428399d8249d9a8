// Stand-in for the Zego AV kit (com.zego.zegoavkit2): the pixel layout of a raw video frame.
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
}
