// Stand-in for the KSY streamer SDK's orientation helper (recordlib's hardware.camera package): the preview's
// display rotation and the frames' rotation for a camera, from the camera's mounting angle.
package com.ralviria.recordlib.service.hardware.camera;

import android.hardware.Camera;

public class OrientationUtil {

    /** Degrees to turn the preview so that it stands upright on a display turned by displayRotation. */
    public static int getDisplayOrientation(int displayRotation, int cameraId) {
        Camera.CameraInfo info = info(cameraId);
        if (info == null) {
            return 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + displayRotation) % 360) % 360;
        }
        return (info.orientation - displayRotation + 360) % 360;
    }

    /** Degrees to turn the camera's frames so that they stand upright, given the preview's rotation. */
    public static int getFrameOrientation(int displayOrientation, int cameraId) {
        Camera.CameraInfo info = info(cameraId);
        if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - displayOrientation) % 360;
        }
        return displayOrientation;
    }

    private static Camera.CameraInfo info(int cameraId) {
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }
}
