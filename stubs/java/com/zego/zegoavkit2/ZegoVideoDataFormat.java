// Stand-in for the Zego AV kit (com.zego.zegoavkit2): the size of a video frame handed to the app.
package com.zego.zegoavkit2;

public class ZegoVideoDataFormat {
    public int width;
    public int height;
}
