package com.media.laifeng.camera;

/**
 * Result of opening the camera: opened, or an error code (1 not supported, 2 no camera, 3 camera
 * disabled, 4 hardware failure).
 */
public interface CameraCallback {
    void onCameraOpened();

    void onCameraError(int errorCode);
}
