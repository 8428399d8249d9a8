/*
 * Opens and previews the camera through the CameraHolder singleton, using size and frame rate from
 * an EncodeConfig that setConfig must supply first. It keeps the latest preview frame in a field
 * and reports readiness or numbered errors to a CameraCallback on the main thread. restartPreview
 * rotates the holder's camera list and reopens, restoring the previous order and retrying if that
 * fails. focusAt maps a touch point to a focus call on the open camera using the stored preview
 * size.
 */
package com.media.effects;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import com.media.laifeng.camera.CameraCallback;
import com.media.laifeng.camera.CameraData;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.camera.CameraUtils;
import com.media.laifeng.camera.exception.CameraDisabledException;
import com.media.laifeng.camera.exception.CameraHardwareException;
import com.media.laifeng.camera.exception.CameraNotSupportException;
import com.media.laifeng.camera.exception.NoCameraException;
import com.media.laifeng.utils.ValueConverter;
import com.media.laifeng.configuration.EncodeConfig;
import com.media.laifeng.handler.ThreadSafeHandler;

import java.util.List;

public class CameraController {
    private EncodeConfig config;
    private CameraCallback callback;
    private boolean running;
    private byte[] lastPreviewFrame;
    private int previewWidth;
    private int previewHeight;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whatever
     * thread started the preview.
     */
    private final ThreadSafeHandler mainHandler = new ThreadSafeHandler(Looper.getMainLooper());

    public CameraController() {
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setConfig(EncodeConfig config) {
        this.config = config;
        // Width and height are swapped here, as they are in setConfiguration below; these two
        // fields are only read by focusAt.
        this.previewWidth = ValueConverter.convert(config.height);
        this.previewHeight = ValueConverter.convert(config.width);
    }

    public boolean isRunning() {
        return running;
    }

    public void startPreview(Context context, SurfaceTexture texture) {
        // Without a config the call does nothing and reports no error.
        if (config == null) {
            return;
        }

        try {
            CameraUtils.checkCameraService(context);
        } catch (CameraDisabledException e) {
            // Error codes used here: 3 camera disabled, 2 no camera, 4 hardware failure, 1 not
            // supported.
            postError(3);
            e.printStackTrace();
            return;
        } catch (NoCameraException e) {
            postError(2);
            e.printStackTrace();
            return;
        }

        // An existing preview is left as it is, so a second call neither reopens nor notifies.
        if (CameraHolder.getInstance().getState() == CameraHolder.State.PREVIEW) {
            return;
        }

        try {
            CameraHolder.getInstance().setConfiguration(config.height, config.width, config.frameRate);
            CameraHolder.getInstance().openCamera();
            CameraHolder.getInstance().setPreviewCallback(this::storePreviewFrame);
            try {
                // A failure attaching the texture is only printed; the preview is still started.
                CameraHolder.getInstance().setSurfaceTexture(texture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CameraHolder.getInstance().startPreview();
            // The callback is checked now, but the notification runs later on the main thread.
            if (callback != null) {
                mainHandler.post(this::notifyCameraReady);
            }
            // Set only after startPreview returns without throwing; any caught exception leaves it
            // unchanged.
            running = true;
        } catch (CameraHardwareException e) {
            e.printStackTrace();
            postError(4);
        } catch (CameraNotSupportException e) {
            e.printStackTrace();
            postError(1);
        }
    }


    private void storePreviewFrame(byte[] bytes, Camera camera) {
        lastPreviewFrame = bytes;
    }

    private void notifyCameraReady() {
        callback.onCameraOpened();
    }

    public void restartPreview(SurfaceTexture texture) {
        // Acts only while previewing, and a list of fewer than two cameras leaves everything
        // unchanged.
        if (CameraHolder.getInstance().getState() != CameraHolder.State.PREVIEW) {
            return;
        }

        List<CameraData> options = CameraHolder.getInstance().getCameraList();
        if (options.size() < 2) {
            return;
        }
        try {
            // Moves the first camera entry to the end, which needs at least two entries. With
            // [A, B, C] this gives [B, C, A].
            options.add(options.remove(0));
            CameraHolder.getInstance().openCamera();
            // Same effect as storePreviewFrame: each frame array replaces the stored one.
            CameraHolder.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    lastPreviewFrame = data;
                }
            });
            try {
                CameraHolder.getInstance().setSurfaceTexture(texture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CameraHolder.getInstance().startPreview();
            running = true;
        } catch (Exception e) {
            // Moving the last entry back to the front restores the order, turning [B, C, A] back
            // into [A, B, C], before reopening.
            options.add(0, options.remove(options.size() - 1));
            try {
                CameraHolder.getInstance().openCamera();
                CameraHolder.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        lastPreviewFrame = data;
                    }
                });
                // In the retry, a texture failure is not caught separately; it reaches the outer
                // handler, which prints both exceptions and leaves the camera wherever the retry
                // stopped.
                CameraHolder.getInstance().setSurfaceTexture(texture);
                CameraHolder.getInstance().startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
                e.printStackTrace();
            }
        }
    }

    public void focusAt(float rawX, float rawY, int viewWidth, int viewHeight, int rotation) {
        try {
            // Any exception on this path is printed and swallowed, so a tap that cannot be turned
            // into a focus does nothing.
            CameraData cameraData = CameraHolder.getInstance().getCameraData();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraData.cameraId, info);
            CameraUtils.focus(CameraHolder.getInstance().getCamera(), rawX, rawY, viewWidth, viewHeight, previewWidth, previewHeight, rotation, info.facing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postError(int errorCode) {
        // Skipped entirely when no callback is set; otherwise the error is delivered on a later
        // main-thread turn, even if the caller is already on the main thread.
        if (callback != null) {
            mainHandler.post(() -> reportError(errorCode));
        }
    }

    private void reportError(int errorCode) {
        // Reads the field once so the null check and the call use the same callback.
        CameraCallback cb = callback;
        if (cb != null) {
            cb.onCameraError(errorCode);
        }
    }

}
