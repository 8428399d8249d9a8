/*
 * Compiles one shader program when constructed and reuses it for every draw until release().
 * draw() points the fixed quad and texture-coordinate buffers at the program's attributes,
 * transforms the coordinates by the caller's texture matrix, and leaves no program or texture
 * bound afterwards. release() must therefore come last, on the same context.
 */
package com.media.zego.videocapture.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a 2D texture as a full quad into a viewport of the current frame buffer, on the GL thread
 * that created it.
 */
public class FrameRenderer {
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * Four corners of clip space in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), two floats each; TEX_COORDS pairs them with the texture's matching corners, so
     * (0,0) lands bottom-left.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(VERTICES);
    private final FloatBuffer texBuffer = GlUtil.createFloatBuffer(TEX_COORDS);
    private int program;

    public FrameRenderer() {
        program = com.media.laifeng.gl.GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void draw(int textureId, float[] texMatrix, int width, int height, int x, int y, int viewWidth, int viewHeight) {
        // Zero means the program was never built or release() already ran, so drawing is skipped
        // rather than using a deleted program.
        if (program == 0) {
            return;
        }
        GLES20.glViewport(x, y, viewWidth, viewHeight);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // texMatrix is read as a 16-float mat4 from offset 0, so it needs at least 16 entries.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 8 is two floats of four bytes each, matching the x,y pairs in the buffer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
