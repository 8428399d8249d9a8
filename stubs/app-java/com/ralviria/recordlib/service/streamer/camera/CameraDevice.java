// Stand-in for the KSY streamer SDK's camera wrapper (recordlib's streamer.camera package): hands each call on to the
// platform camera it holds, and focuses on a tapped area.
package com.ralviria.recordlib.service.streamer.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ralviria.recordlib.service.util.CameraController;

import java.io.IOException;
import java.util.Collections;

/**
 * Passes each call straight to the platform Camera it holds; only the focus methods do more than
 * one call.
 */
public class CameraDevice implements CameraController {
    private final Camera camera;
    private PreviewListener previewListener;

    CameraDevice(Camera camera) {
        this.camera = camera;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    /** False when the camera refuses the parameters. */
    public boolean trySetParameters(Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Frames come in the buffers given to addCallbackBuffer. */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
        camera.setZoomChangeListener(listener);
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        camera.setErrorCallback(callback);
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void attachPreviewDisplay(SurfaceHolder holder) {
        setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    @Override
    public void setFocusArea(Rect area) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Weight 1000 is the top of Camera.Area's 1 to 1000 range; a camera that reports no
            // focus or metering areas gets no list, and a refused update is dropped by
            // trySetParameters.
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        trySetParameters(parameters);
    }

    @Override
    public void startFocus() {
        camera.autoFocus((success, c) -> c.cancelAutoFocus());
    }

    @Override
    public void stopFocus() {
        camera.cancelAutoFocus();
    }
}
