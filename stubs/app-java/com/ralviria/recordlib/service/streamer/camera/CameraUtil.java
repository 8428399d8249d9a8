// Stand-in for the KSY streamer SDK's camera helpers (recordlib's streamer.camera package): the display's rotation,
// the preview frame rate and size to ask for, and opening a camera.
package com.ralviria.recordlib.service.streamer.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class CameraUtil {
    /** Whether the open camera offers 864x480 (set while its sizes are read). */
    public static volatile boolean supports864x480;

    /** The display's rotation in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The range reaching the highest rate, the wider one of equals; null when there is none. */
    public static int[] chooseFpsRange(List<int[]> ranges) {
        int[] best = null;
        if (ranges != null) {
            for (int[] range : ranges) {
                if (best == null || range[1] > best[1] || (range[1] == best[1] && range[0] < best[0])) {
                    best = range;
                }
            }
        }
        return best;
    }

    /**
     * The offered size nearest to the resolution setting's (0: 640x480, 1: 864x480, 2 and 3: 1280x720); null when the
     * camera offers none.
     */
    public static Camera.Size choosePreviewSize(Context context, List<Camera.Size> sizes, int setting) {
        int width = setting >= 2 ? 1280 : setting == 1 ? 864 : 640;
        int height = setting >= 2 ? 720 : 480;
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || distance(size, width, height) < distance(best, width, height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private static int distance(Camera.Size size, int width, int height) {
        return Math.abs(size.width - width) + Math.abs(size.height - height);
    }

    /** Frames come as NV21, the format the streamer encodes. */
    public static void initParameters(Camera.Parameters parameters) {
        parameters.setPreviewFormat(ImageFormat.NV21);
    }

    public static CameraDevice openCamera(Context context, int cameraId) throws CameraOpenException, CameraBusyException {
        return CameraHolder.getInstance().open(cameraId);
    }
}
