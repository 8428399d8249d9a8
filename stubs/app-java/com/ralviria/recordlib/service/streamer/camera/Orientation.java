// Stand-in for the KSY streamer SDK's camera settings (recordlib's streamer.camera package, also named by
// common.device): the open camera, its rotations and the preview, view and stream sizes. The preview and stream
// sizes and the display's rotation (degrees) are shared, as the SDK reads them without an instance.
package com.ralviria.recordlib.service.streamer.camera;

import android.content.Context;

public class Orientation {
    public static volatile int previewWidth;
    public static volatile int previewHeight;
    public static volatile int targetWidth;
    public static volatile int targetHeight;
    /** The display's rotation in degrees, as coarseChange last read it. */
    public static volatile int degrees;

    public int cameraId;
    public boolean frontCamera;
    /** Degrees the camera's frames are turned to stand upright. */
    public int cameraRotation;
    public int displayOrientation;
    public int viewWidth;
    public int viewHeight;

    /** Reads the display's rotation again. */
    public static void coarseChange(Context context) {
        degrees = CameraUtil.getDisplayRotation(context);
    }

    public static int getPreviewRotation() {
        return degrees;
    }
}
