package com.media.laifeng.gl.texture;

import android.opengl.GLES20;

import com.media.laifeng.handler.TextureUtil;

/**
 * Draws a watermark bitmap: the bitmap is loaded into a texture on the GL thread the first time it
 * is drawn, and again after setLayout gives a new one.
 */
public class BitmapTextureDrawer extends GlDrawable {
    private WatermarkLayout layout;
    private int textureId = -1;
    private boolean dirty;

    public void setLayout(WatermarkLayout layout) {
        this.layout = layout;
        this.dirty = true;
    }

    public WatermarkLayout getLayout() {
        return layout;
    }

    public int getTextureId() {
        return textureId;
    }

    @Override
    public void draw(int width, int height) {
        if (layout == null || layout.bitmap == null) {
            return;
        }
        if (dirty || textureId == -1) {
            if (textureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            textureId = TextureUtil.loadTexture(layout.bitmap, 0);
            dirty = false;
        }
    }
}
