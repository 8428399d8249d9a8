package com.media.laifeng.gl;

/**
 * Puts the final texture on the screen surface of the given size. The drawing itself is not
 * rebuilt here; the drawer keeps the texture and size it was given.
 */
public class FrameDrawer {
    private int width;
    private int height;
    private boolean fitCenter;
    private int textureId = -1;
    private int drawnTextureId = -1;

    public void setSize(int width, int height, boolean fitCenter) {
        this.width = width;
        this.height = height;
        this.fitCenter = fitCenter;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void draw() {
        if (textureId != -1 && width > 0 && height > 0) {
            drawnTextureId = textureId;
        }
    }

    public int getDrawnTextureId() {
        return drawnTextureId;
    }

    public void release() {
        textureId = -1;
        drawnTextureId = -1;
    }
}
