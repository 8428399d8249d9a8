// Stand-in for Cocos2d-x's GL view (org.cocos2dx.lib): no GL thread or drawing is rebuilt. It keeps the renderer it
// is given and runs queued engine tasks in order on the main thread; touches pass through unless the engine is to
// take them.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Cocos2dxRenderer renderer;
    private boolean shouldHandleTouch;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    void setShouldHandleTouch(boolean handle) {
        shouldHandleTouch = handle;
    }

    @Override
    public void queueEvent(Runnable task) {
        handler.post(task);
    }

    @Override
    public void onResume() {
    }

    // No GL thread runs here, so the surface's comings and goings reach none.

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldHandleTouch;
    }
}
