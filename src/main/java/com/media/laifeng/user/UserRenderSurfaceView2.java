/*
 * GLSurfaceView hosting a PreviewRenderer that draws only on request and reuses one EGL context
 * for as long as the view stays attached. The context factory creates the context once and
 * destroys it only while onDetachedFromWindow is running, which the detaching flag signals to the
 * GL thread. A surface callback stops and releases the shared CameraHolder camera whenever the
 * surface is destroyed.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.user.render.PreviewRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class UserRenderSurfaceView2 extends GLSurfaceView {
    private PreviewRenderer renderer;

    private EGLContext eglContext;
    /**
     * Volatile so the GL thread's destroyContext sees the value written on the UI thread during
     * detach.
     */
    private volatile boolean detaching;

    public UserRenderSurfaceView2(Context context) {
        super(context);
        this.initView();
    }

    public UserRenderSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }


    private void initView() {
        this.setKeepScreenOn(true);

        this.renderer = new PreviewRenderer(this);
        // These calls precede setRenderer because GLSurfaceView rejects a context factory or
        // client version once a renderer is set.
        this.setEGLContextFactory(new SurfaceEglContextFactory());
        this.setEGLContextClientVersion(2);
        this.setRenderer(this.renderer);
        // Redraws happen only when something calls requestRender, not continuously.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);

        SurfaceHolder holder = this.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this.surfaceCallback);
    }

    public PreviewRenderer getRenderer() {
        return this.renderer;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Kept true only while the superclass detach runs, the window in which destroyContext
        // actually destroys the context.
        detaching = true;
        super.onDetachedFromWindow();
        detaching = false;
    }


    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            CameraHolder.getInstance().stopPreview();
            CameraHolder.getInstance().releaseCamera();

        }
    };

    private class SurfaceEglContextFactory implements EGLContextFactory {

        // 只创建一次EGLContext，之后一直复用
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
            // Requests an OpenGL ES 2 context, matching setEGLContextClientVersion(2) in initView.
            int[] attr = new int[]{
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE};

            // A context survives destroyContext calls made outside detach, so later createContext
            // calls return it unchanged.
            if (eglContext == null) {

                eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attr);
                return eglContext;
            } else {
                return eglContext;
            }

        }

        // 复用的EGLContext只在视图分离时销毁
        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // The reused context is kept until the view is detached from its window, then
            // destroyed and the field reset to null.
            if (eglContext == null || detaching) {
                egl.eglDestroyContext(display, context);
                eglContext = null;
            }

        }
    }
}
