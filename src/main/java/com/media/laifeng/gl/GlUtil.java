/*
 * Static helpers for GLES 2.0 work: float buffers for vertices and texture coordinates, shader
 * compiling and program linking, shader sources read from the shader asset folder, and GL error
 * checks. Each buffer helper allocates a direct buffer of four bytes per float in native byte
 * order and rewinds it to position 0 before returning, so GL attribute calls can read it from the
 * start. createCropBuffer and createCropBufferForAspect return texture coordinates in the same
 * corner order as createTexCoordBuffer, trimmed so that a region keeps a target aspect ratio.
 */
package com.media.laifeng.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.media.laifeng.handler.Logger;
import com.media.laifeng.handler.ShaderAssets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    public static FloatBuffer toFloatBuffer(float[] data) {
        ByteBuffer buf = ByteBuffer.allocateDirect(data.length * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer fbuf = buf.asFloatBuffer();
        fbuf.put(data);
        fbuf.position(0);
        return fbuf;
    }

    /**
     * Corners in clip space run bottom-left, bottom-right, top-left, top-right, which covers the
     * whole square when drawn as a four-vertex triangle strip.
     */
    public static FloatBuffer createFullScreenVertices() {
        float[] vertices = {
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f,
        };
        ByteBuffer buf = ByteBuffer.allocateDirect(vertices.length * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer fbuf = buf.asFloatBuffer();
        fbuf.put(vertices);
        fbuf.position(0);
        return fbuf;
    }

    public static FloatBuffer wrapFloats(float[] vertices) {
        ByteBuffer buf = ByteBuffer.allocateDirect(vertices.length * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer fbuf = buf.asFloatBuffer();
        fbuf.put(vertices);
        fbuf.position(0);
        return fbuf;
    }

    public static float[] identityMatrix() {
        float[] mat = new float[16];
        Matrix.setIdentityM(mat, 0);
        return mat;
    }

    /**
     * Both names are resolved inside the shader/ asset folder, so a name such as x.glsl is read
     * from shader/x.glsl.
     */
    public static int createProgramFromAssets(Context context, String vertexShaderFile, String fragmentShaderFile) {
        String vertexShaderCode = ShaderAssets.readAsset(context, "shader/" + vertexShaderFile);
        String fragmentShaderCode = ShaderAssets.readAsset(context, "shader/" + fragmentShaderFile);
        return createProgram(vertexShaderCode, fragmentShaderCode);
    }

    /**
     * Needs a current GL context on the calling thread; when linking fails it logs the info log,
     * deletes the program and returns 0.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Logger.error("GlUtil", "Could not link program:");
            Logger.error("GlUtil", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    /**
     * Compiles a shader of the given type with the given source.
     *
     * @param glType The GLES20 identifier for the shader type
     * @param source The GLSL source for the shader
     * @return A shader ID, or 0 if compilation failed
     */
    public static int compileShader(int glType, String source) {
        // Compile the shader
        int shader = GLES20.glCreateShader(glType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        // Check the result
        int[] result = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, result, 0);
        if (result[0] == 0) {
            Logger.error("GlUtil", "Could not compile shader(TYPE=" + glType + "):");
            Logger.error("GlUtil", GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Logs the error code in hex and throws a RuntimeException, so a GL failure stops the caller
     * instead of passing unnoticed.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Logger.error("GlUtil", op + ": glGetError: 0x" + Integer.toHexString(error));
            throw new RuntimeException("glGetError encountered (see log)");
        }
    }


    /**
     * Texture corners in the same order as createFullScreenVertices, so the whole texture maps
     * onto the quad.
     */
    public static FloatBuffer createTexCoordBuffer() {
        float[] texCoords = {
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f
        };
        ByteBuffer buf = ByteBuffer.allocateDirect(texCoords.length * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer fbuf = buf.asFloatBuffer();
        fbuf.put(texCoords);
        fbuf.position(0);
        return fbuf;
    }

    /**
     * 根据区域及其宽高计算裁切UV，使 9:16 的画面铺满。
     *
     * @param startX 区域起点 x
     * @param startY 区域起点 y
     * @param endX   区域终点 x
     * @param endY   区域终点 y
     * @param width  宽度
     * @param height 高度
     */
    public static FloatBuffer createCropBuffer(float startX, float startY, float endX, float endY,
                                               float width, float height) {
        // Fixes the target ratio at 9:16.
        return createCropBufferForAspect(startX, startY, endX, endY,
                width, height, 9f, 16f);
    }

    /**
     * 计算裁切UV使目标宽高比画面填满 区域。
     *
     * @param targetRatioW 目标宽高比 W
     * @param targetRatioH 目标宽高比 H
     */
    public static FloatBuffer createCropBufferForAspect(float startX, float startY, float endX, float endY,
                                                        float width, float height,
                                                        float targetRatioW, float targetRatioH) {
        // regionAspect is the region's width over its height in pixels; the region needs a nonzero
        // width and height, since both end up in divisors.
        float regionAspect = (width * (endX - startX)) / (height * (endY - startY));
        float targetAspect = targetRatioW / targetRatioH;
        float left = 0f, right = 1f, top = 0f, bottom = 1f;

        // When the target is at least as wide as the region, left and right are trimmed equally;
        // otherwise top and bottom are. Example: a full 640x1280 region gives 0.5 against 0.5625,
        // so diff is 1/16 and u runs from 0.0625 to 0.9375. A full 720x720 region gives 1 against
        // 0.5625, so diff is 7/32 and v runs from 0.21875 to 0.78125.
        if (targetAspect >= regionAspect) {
            float diff = (targetRatioW - regionAspect * targetRatioH) / (regionAspect * 2f * targetRatioH);
            left += diff;
            right -= diff;
        } else {
            float diff = (targetRatioH - targetRatioW / regionAspect) / (targetRatioH * 2f);
            top += diff;
            bottom -= diff;
        }

        // Uses the same corner order as createTexCoordBuffer, so it can take that buffer's place.
        float[] texCoords = {
                left, top,
                right, top,
                left, bottom,
                right, bottom
        };
        ByteBuffer buf = ByteBuffer.allocateDirect(texCoords.length * 4);
        buf.order(ByteOrder.nativeOrder());
        FloatBuffer fbuf = buf.asFloatBuffer();
        fbuf.put(texCoords);
        fbuf.position(0);
        return fbuf;
    }
}
