// Stand-in for the Zego AV kit (com.zego.zegoavkit2): one raw video frame, its planes and their row strides.
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class VideoFrame {
    public ByteBuffer[] byteBuffers = new ByteBuffer[4];
    public int[] strides = new int[4];
    public int width;
    public int height;
}
