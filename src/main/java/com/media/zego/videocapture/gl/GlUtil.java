/*
 * Small GLES20 helpers that turn GL error flags into exceptions, copy float arrays into buffers GL
 * can read, and create a configured texture and a framebuffer with a texture attached.
 */
package com.media.zego.videocapture.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {

    /**
     * glGetError reports one error flag per call, and any flag found makes this throw with the
     * operation name.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": GLES20 error: " + error;
            throw new RuntimeException(msg);
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy
        // coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        // Native order is needed so GL reads the floats with the byte order of the device.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        // The put left the position at the end, and resetting it lets readers start at the first
        // coordinate.
        fb.position(0);
        return fb;
    }

    /**
     * Leaves the new texture bound to target, with linear filtering and edges clamped on both
     * axes.
     */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int texId = textures[0];
        GLES20.glBindTexture(target, texId);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("generateTexture");
        return texId;
    }

    /**
     * On success the new framebuffer stays bound with the texture as its color attachment; if it
     * is incomplete, -1 is returned instead of an id.
     */
    public static int createFramebuffer(int textureId) {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1,
                                 framebuffers,
                                 0); // 创建framebuffers
        int id = framebuffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                                 id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                                      GLES20.GL_COLOR_ATTACHMENT0,
                                      GLES20.GL_TEXTURE_2D,
                                      textureId,
                                      0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE){
            return -1;
        }
        checkGlError("generateFrameBuffer");
        return id;
    }
}
