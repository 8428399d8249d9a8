/*
 * Turns taps on a camera preview surface into focus areas for the streaming camera. On each
 * touch-up it fetches the CameraController and orientation from the StreamerCore given to setCore,
 * works out how much of the camera's -1000..1000 area the view shows, maps the tap to a square
 * reaching 80 units to each side of the touch, rotates it by the orientation and restarts focusing
 * there. Detaching from the window stops focusing.
 */
package com.ralviria.recordlib.service.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralviria.recordlib.service.core.StreamerCore;
import com.ralviria.recordlib.service.streamer.camera.Orientation;
import com.ralviria.recordlib.service.util.CameraController;

public class CameraGLSurfaceView extends GLSurfaceView implements View.OnTouchListener {
    /**
     * Replaced by Orientation.degrees on each tap while the core has camera preview enabled.
     */
    private int orientation=70;
    /**
     * Half the camera range the view covers on each axis; 1000 means the whole -1000..1000 span,
     * and updateScale recomputes both before every tap is mapped.
     */
    private int focusScaleX=1000;
    private int focusScaleY=1000;
    private StreamerCore core=null;
    private CameraController cameraController;

    // keeps the center far enough from the edge that the focus area stays inside -1000..1000
    private int fixSize(int focus) {
        // Integer math gives ±920, and with the 80-unit half side used in calcTapAreaForCamera the
        // square ends at most at ±1000.
        if (focus < -1000 * 92 / 100) {
            focus = -1000 * 92 / 100;
        } else if (focus > 1000 * 92 / 100) {
            focus = 1000 * 92 / 100;
        }
        return focus;
    }

    // part of the camera area (in -1000..1000 units) that the view shows, by aspect ratio
    private void updateScale(Camera.Size previewSize,int degree){
        int viewWidth=getWidth();
        int viewHeight=getHeight();
        float rate=(float) viewWidth / viewHeight;
        // For example a 1080x1080 view over a 1280x720 preview at 90 degrees: rate 1 exceeds
        // 720/1280, so focusScaleY becomes 720/1280*1000 = 562 and focusScaleX stays 1000.
        if (degree % 180 == 0) {
            if (rate > ((float) previewSize.width / previewSize.height)) {
                focusScaleY =(int) ((previewSize.width / rate) / previewSize.height * 1000) ;
                focusScaleX = 1000;
            } else {
                focusScaleX = (int) ((rate * previewSize.height / previewSize.width)* 1000) ;
                focusScaleY = 1000;
            }
        } else {
            if (rate > ((float) previewSize.height / previewSize.width)) {
                focusScaleY =(int) ((previewSize.height / rate) / previewSize.width * 1000) ;
                focusScaleX = 1000;
            } else {
                focusScaleX = (int) ((rate * previewSize.width / previewSize.height)* 1000 );
                focusScaleY = 1000;
            }
        }
    }

    // maps a touch point of the view to a focus area in camera coordinates
    private Rect calcTapAreaForCamera(float x,float y){
        int side=80;
        // Maps 0..width onto -focusScaleX..focusScaleX; in the example above a tap at (540, 540)
        // gives (0, 0) and, before rotation, the square (-80, -80, 80, 80).
        int left=Float.valueOf(x / (getWidth()) * focusScaleX*2 - focusScaleX).intValue();
        int top=Float.valueOf(y / (getHeight()) * focusScaleY*2 - focusScaleY).intValue();
        left=fixSize(left);
        top=fixSize(top);
        Matrix matrix=new Matrix();
        // Rotates the square about the centre of the camera range by 360 - orientation degrees,
        // then rounds it to whole units.
        matrix.postRotate(360 - orientation, 0, 0);
        RectF rectF=new RectF(new Rect(left-side, top-side, left+side, top+side));
        matrix.mapRect(rectF);
        Rect rect=new Rect();
        rectF.round(rect);
        return rect;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(cameraController!=null){
            cameraController.stopFocus();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret=true;
        // Only the finger lift starts focusing; returning true for other actions, including
        // ACTION_DOWN, keeps the gesture's later events coming to this listener.
        if(event.getAction()== MotionEvent.ACTION_UP){
            if (core != null && core.getConfig().isEnableCameraPreview()) {
                cameraController=core.getStats();
                orientation=Orientation.degrees;
            }
            // A controller fetched on an earlier tap is reused even if the core is now absent or
            // has preview disabled.
            if(cameraController!=null){
                cameraController.stopFocus();
                Camera camera=cameraController.getCamera();
                camera.cancelAutoFocus();
                updateScale(camera.getParameters().getPreviewSize(),orientation);
                Rect rect=calcTapAreaForCamera(event.getX(),event.getY());
                cameraController.setFocusArea(rect);
                cameraController.startFocus();
            }
            ret=false;
        }
        return ret;
    }

    public CameraGLSurfaceView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs){
        super(context, attrs);
        setOnTouchListener(this);
    }

    public CameraGLSurfaceView setCore(StreamerCore core){
        this.core=core;
        return this;
    }
}
