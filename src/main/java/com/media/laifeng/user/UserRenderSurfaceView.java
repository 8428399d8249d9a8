/*
 * GLSurfaceView that owns a VideoRenderer and keeps one EGL context alive across surface loss,
 * destroying it only while the view is being detached from its window. initView installs the
 * context factory, client version and renderer in the order GLSurfaceView requires, and registers
 * a surface callback that stops and releases the shared camera when the surface is destroyed. The
 * releasingContext flag, raised only around onDetachedFromWindow, is what lets destroyContext tell
 * final teardown from a routine release.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.user.render.VideoRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class UserRenderSurfaceView extends GLSurfaceView {
    private VideoRenderer renderer;
    private EGLContext eglContext;
    /**
     * Volatile because it is written on the UI thread and read by destroyContext on the GL thread.
     */
    private volatile boolean releasingContext;

    public UserRenderSurfaceView(Context context) {
        super(context);
        this.initView();
    }

    public UserRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        this.setKeepScreenOn(true);
        this.renderer = new VideoRenderer(this);
        // The factory and client version must be set before setRenderer starts the GL thread;
        // GLSurfaceView throws if they come later.
        this.setEGLContextFactory(new SurfaceEglContextFactory());
        this.setEGLContextClientVersion(2);
        this.setRenderer(this.renderer);
        this.setRenderMode(0);
        SurfaceHolder holder = this.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this.surfaceCallback);
    }

    public VideoRenderer getRenderer() {
        return this.renderer;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Raised only for the duration of the superclass detach, which shuts down the GL thread
        // and triggers destroyContext.
        this.releasingContext = true;
        super.onDetachedFromWindow();
        this.releasingContext = false;
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
        }

        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Camera preview is stopped and the camera released whenever the drawing surface is
            // destroyed, independent of the view's onPause.
            CameraHolder.getInstance().stopPreview();
            CameraHolder.getInstance().releaseCamera();
        }
    };

    private class SurfaceEglContextFactory implements GLSurfaceView.EGLContextFactory {
        public SurfaceEglContextFactory() {
        }

        // 只创建一次EGLContext，之后一直复用
        public EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
            int[] attr = new int[]{12440, 2, 12344};
            // The first call creates the context; later calls, such as after a pause, hand back
            // the same one.
            if (UserRenderSurfaceView.this.eglContext == null) {
                UserRenderSurfaceView.this.eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attr);
                return UserRenderSurfaceView.this.eglContext;
            } else {
                return UserRenderSurfaceView.this.eglContext;
            }
        }

        // 复用的EGLContext只在View脱离窗口时销毁
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // eglContext is only reset to null when the view is detached from its window, so until
            // then this call leaves it alive.
            if (UserRenderSurfaceView.this.eglContext == null || UserRenderSurfaceView.this.releasingContext) {
                egl.eglDestroyContext(display, context);
                UserRenderSurfaceView.this.eglContext = null;
            }

        }
    }
}
