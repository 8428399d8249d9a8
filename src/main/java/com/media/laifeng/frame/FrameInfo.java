/*
 * Pairs a label with a Zego video frame, both in public mutable fields.
 */
package com.media.laifeng.frame;

import com.zego.zegoavkit2.entities.VideoFrame;

public class FrameInfo {
    public String label;
    public VideoFrame frame;
}
