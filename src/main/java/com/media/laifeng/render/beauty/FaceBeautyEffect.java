package com.media.laifeng.render.beauty;

import com.media.laifeng.frame.FrameInfo;
import com.media.laifeng.frame.LayoutRegion;
import com.zego.zegoavkit2.entities.VideoFrame;

import java.util.ArrayList;

/**
 * Live-game overlay: the anchor's frame and two remote streams laid out in the game's regions. The GL drawing itself is not rebuilt here: the texture is handed on as it is.
 */
public class FaceBeautyEffect {
    private boolean prepared;
    private int width;
    private int height;
    private ArrayList<LayoutRegion> regions;

    public void prepare(int width, int height, ArrayList<LayoutRegion> regions) {
        this.width = width;
        this.height = height;
        this.regions = regions;
        prepared = true;
    }

    public int applyEffect(int textureId, FrameInfo first, FrameInfo second, VideoFrame capturedFrame) {
        return textureId;
    }

    public void release() {
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
