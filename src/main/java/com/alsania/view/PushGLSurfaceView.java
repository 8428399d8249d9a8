/*
 * Camera GL surface view that reports the screen position where each touch gesture ends to an
 * optional listener. Every touch event is then passed on to the parent's own handling unchanged.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralviria.recordlib.service.view.CameraGLSurfaceView;
import com.alsania.show.audio.FloatingPositionListenerBase;

public class PushGLSurfaceView extends CameraGLSurfaceView {
    private FloatingPositionListenerBase touchListener;

    public PushGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(FloatingPositionListenerBase touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw coordinates are absolute on the screen, not relative to this view, and nothing
        // is reported until a listener is set.
        if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
            touchListener.onPositionChanged(event.getRawX(), event.getRawY());
        }
        return super.onTouchEvent(event);
    }
}
