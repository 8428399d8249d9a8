package com.media.laifeng.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.app.admin.DevicePolicyManager;

import com.media.laifeng.camera.exception.CameraDisabledException;
import com.media.laifeng.camera.exception.NoCameraException;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera helpers: the device's cameras, the service check, preview size and focus area.
 */
public class CameraUtils {

    public static List<CameraData> getAllCamerasData(boolean frontFirst) {
        List<CameraData> cameras = new ArrayList<>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            int facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraData.FACING_FRONT : CameraData.FACING_BACK;
            CameraData data = new CameraData(i, facing);
            if (frontFirst == (facing == CameraData.FACING_FRONT)) {
                cameras.add(0, data);
            } else {
                cameras.add(data);
            }
        }
        return cameras;
    }

    /**
     * Throws when a device policy disables the camera, or when the device has none.
     */
    public static void checkCameraService(Context context) throws CameraDisabledException, NoCameraException {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        if (Camera.getNumberOfCameras() <= 0) {
            throw new NoCameraException();
        }
    }

    /**
     * The supported preview size closest in area to width x height.
     */
    public static Camera.Size findBestPreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        Camera.Size best = sizes.get(0);
        long target = (long) width * height;
        for (Camera.Size size : sizes) {
            if (Math.abs((long) size.width * size.height - target) < Math.abs((long) best.width * best.height - target)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Maps a touch on the view to the camera's -1000..1000 area (mirrored for the front camera) and
     * focuses there; a camera without focus areas gets a plain auto focus.
     */
    public static void focus(Camera camera, float x, float y, int viewWidth, int viewHeight, int previewWidth, int previewHeight, int rotation, int facing) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            float px = x / viewWidth;
            float py = y / viewHeight;
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                px = 1f - px;
            }
            // The sensor is landscape: the view's y runs along the camera's x.
            int cx = clamp((int) (py * 2000 - 1000));
            int cy = clamp((int) ((1f - px) * 2000 - 1000));
            Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        camera.autoFocus(null);
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
