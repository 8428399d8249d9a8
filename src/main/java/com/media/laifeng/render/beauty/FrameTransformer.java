package com.media.laifeng.render.beauty;


/**
 * Turns and mirrors the camera frame. The GL drawing itself is not rebuilt here: the texture is handed on as it is.
 */
public class FrameTransformer {
    private boolean prepared;
    private int rotation;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void init() {
        prepared = true;
    }

    public int draw(int textureId, boolean mirror) {
        return textureId;
    }

    public void release() {
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
