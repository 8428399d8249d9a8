// Stand-in for the KSY streamer SDK's camera owner (recordlib's streamer.camera package): finds the front and back
// cameras and holds the one camera this process has open.
package com.ralviria.recordlib.service.streamer.camera;

import android.hardware.Camera;

public class CameraHolder {
    private static final CameraHolder INSTANCE = new CameraHolder();
    private CameraDevice device;

    public static CameraHolder getInstance() {
        return INSTANCE;
    }

    public int getFrontCameraId() {
        return find(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public int getBackCameraId() {
        return find(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** -1 when the device has no camera facing that way. */
    private static int find(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    synchronized CameraDevice open(int cameraId) throws CameraOpenException, CameraBusyException {
        if (device != null) {
            throw new CameraBusyException("camera " + cameraId + " asked while another is open");
        }
        try {
            device = new CameraDevice(Camera.open(cameraId));
        } catch (RuntimeException e) {
            throw new CameraOpenException("camera " + cameraId + " can't be opened", e);
        }
        return device;
    }

    public synchronized void release() {
        if (device != null) {
            device.getCamera().release();
            device = null;
        }
    }
}
