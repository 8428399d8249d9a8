package com.media.laifeng.gl;

/**
 * Turns the camera texture for the front or back camera. The rendering itself is not rebuilt
 * here: the texture is handed on as it is.
 */
public class RotateFilter {
    private final boolean front;
    private boolean initialized;

    public RotateFilter(boolean front) {
        this.front = front;
    }

    public boolean isFront() {
        return front;
    }

    public void init() {
        initialized = true;
    }

    public int draw(int textureId) {
        return textureId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void release() {
        initialized = false;
    }
}
