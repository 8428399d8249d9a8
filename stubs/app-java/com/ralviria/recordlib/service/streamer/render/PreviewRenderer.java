// Stand-in for the KSY streamer SDK's preview renderer (recordlib's streamer.render package): no shaders, filters or
// overlay are rebuilt. On the GL thread it makes the external texture the camera draws into, takes each new camera
// image and clears the view to black; the picture itself is not drawn.
package com.ralviria.recordlib.service.streamer.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ralviria.recordlib.service.core.RecordClient;
import com.ralviria.recordlib.service.hardware.ksyfilter.KsyFilterBase;
import com.ralviria.recordlib.service.streamer.FrameProcessor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PreviewRenderer implements GLSurfaceView.Renderer {
    private final RecordClient client;
    private GLSurfaceView view;
    private FrameProcessor frameProcessor;
    private volatile SurfaceTexture surfaceTexture;

    public PreviewRenderer(RecordClient client) {
        this.client = client;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        this.view = view;
    }

    public void setFrameProcessor(FrameProcessor frameProcessor) {
        this.frameProcessor = frameProcessor;
    }

    /** No overlay filter is drawn on the preview. */
    public KsyFilterBase getOverlay() {
        return null;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(texture -> {
            if (view != null) {
                view.requestRender();
            }
        });
        // the camera is bound to the new texture by the client's render task
        client.scheduleRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (frameProcessor != null) {
            frameProcessor.release();
        }
    }
}
