package com.media.laifeng.camera;

/**
 * One camera of the device and the preview size chosen for it.
 */
public class CameraData {
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    public int cameraId;
    public int cameraFacing;
    public int cameraWidth;
    public int cameraHeight;
    public int orientation;
    public boolean hasLight;
    public boolean supportTouchFocus;
    public boolean touchFocusMode;

    public CameraData(int id, int facing) {
        cameraId = id;
        cameraFacing = facing;
    }
}
