/*
 * Keeps one shared instance that opens, configures and releases an android.hardware.Camera and
 * tracks it through INIT, OPENED and PREVIEW. openCamera takes the head of a cached camera list,
 * sets the preview size CameraUtils picks for the configuration and records size, torch, touch
 * focus and orientation in that camera's CameraData. startPreview and stopPreview move between
 * OPENED and PREVIEW, and releaseCamera returns to INIT. switchCamera rotates the list and
 * reopens; release also drops the list and resets the configuration.
 */
package com.media.laifeng.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.media.laifeng.camera.exception.CameraHardwareException;
import com.media.laifeng.camera.exception.CameraNotSupportException;
import com.media.laifeng.configuration.CameraConfiguration;

import java.io.IOException;
import java.util.List;

/**
 * The one open camera of the process: its list of cameras (the preferred facing first), the open
 * camera, its preview size and state.
 */
public class CameraHolder {
    public enum State {
        INIT, OPENED, PREVIEW
    }

    private static CameraHolder instance;

    private List<CameraData> cameraList;
    private Camera camera;
    private CameraData cameraData;
    private State state = State.INIT;
    private CameraConfiguration configuration = CameraConfiguration.createDefault();

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public State getState() {
        return state;
    }

    public void setConfiguration(CameraConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Changes the current configuration object in place, so an object handed to the other overload
     * sees the new values.
     */
    public void setConfiguration(int width, int height, int frameRate) {
        configuration.width = width;
        configuration.height = height;
        configuration.frameRate = frameRate;
    }

    public List<CameraData> getCameraList() {
        // Built once from the facing in the configuration at that time; a later facing change
        // applies only after release clears the cache.
        if (cameraList == null) {
            cameraList = CameraUtils.getAllCamerasData(configuration.facing == CameraConfiguration.Facing.FRONT);
        }
        return cameraList;
    }

    /**
     * Opens the first camera of the list; an open camera is closed first.
     */
    public synchronized Camera openCamera() throws CameraHardwareException, CameraNotSupportException {
        List<CameraData> cameras = getCameraList();
        if (cameras.isEmpty()) {
            throw new CameraNotSupportException();
        }
        // The open camera is released first, which also stops its preview and resets state to
        // INIT.
        if (camera != null) {
            releaseCamera();
        }
        CameraData data = cameras.get(0);
        try {
            camera = Camera.open(data.cameraId);
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
        if (camera == null) {
            throw new CameraNotSupportException();
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Unset sizes fall back to 1280x720; the long side goes first and the short side
            // second, so 720x1280 asks for the same size as 1280x720.
            int width = configuration.width > 0 ? configuration.width : 1280;
            int height = configuration.height > 0 ? configuration.height : 720;
            Camera.Size size = CameraUtils.findBestPreviewSize(parameters, Math.max(width, height), Math.min(width, height));
            // Without a found size the camera keeps its default preview size and cameraWidth and
            // cameraHeight keep their old values.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                data.cameraWidth = size.width;
                data.cameraHeight = size.height;
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            data.hasLight = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            data.supportTouchFocus = parameters.getMaxNumFocusAreas() > 0;
            camera.setParameters(parameters);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(data.cameraId, info);
            data.orientation = info.orientation;
        } catch (RuntimeException e) {
            // A failure while configuring releases the camera, so it is not left open after the
            // exception.
            camera.release();
            camera = null;
            throw new CameraNotSupportException();
        }
        cameraData = data;
        state = State.OPENED;
        return camera;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void setSurfaceTexture(SurfaceTexture texture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(texture);
        }
    }

    public synchronized void startPreview() {
        // Starts only from OPENED, so a second call while previewing does nothing.
        if (camera != null && state == State.OPENED) {
            camera.startPreview();
            state = State.PREVIEW;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && state == State.PREVIEW) {
            // The preview callback is cleared before stopping, so no further frame reaches it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            state = State.OPENED;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraData getCameraData() {
        return cameraData;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // A running preview is stopped through stopPreview so its callback is cleared too.
            if (state == State.PREVIEW) {
                stopPreview();
            }
            camera.release();
            camera = null;
            cameraData = null;
        }
        // State returns to INIT even when no camera was open.
        state = State.INIT;
    }

    public void release() {
        releaseCamera();
        cameraList = null;
        configuration = CameraConfiguration.createDefault();
    }

    /**
     * Moves the next camera to the front of the list and opens it, keeping the preview running on
     * the same texture when it ran.
     */
    public synchronized boolean switchCamera(SurfaceTexture texture) {
        List<CameraData> cameras = getCameraList();
        if (cameras.size() < 2) {
            return false;
        }
        // Read before openCamera, whose release resets state to INIT.
        boolean previewing = state == State.PREVIEW;
        // Moves the head to the end: [back, front] becomes [front, back], and openCamera opens the
        // front one.
        cameras.add(cameras.remove(0));
        try {
            openCamera();
            // The texture must be set before startPreview; with no preview running before the
            // switch, the new camera is left OPENED.
            setSurfaceTexture(texture);
            if (previewing) {
                startPreview();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the torch on or off; false when the current camera has none.
     */
    public boolean switchLight() {
        if (camera == null || cameraData == null || !cameraData.hasLight) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Any mode other than torch counts as off, so the call turns the torch on.
        boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        return true;
    }
}
