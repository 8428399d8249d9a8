/*
 * Ties the camera to the preview surface: creation stores the holder and opens the camera on it,
 * and each size or format change reconfigures it.
 */
package com.alsania.ui.takepicture;

import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {

    final TakePictureActivity activity;

    SurfaceHolderCallback(final TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        activity.configureCamera(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        activity.openCamera(activity.surfaceHolder);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Sets the activity's pending flag before releasing, then nulls the field so
        // activity.camera no longer refers to the released Camera.
        activity.surfaceCallbackPending = true;
        if (activity.camera != null) {
            activity.camera.release();
            activity.camera = null;
        }
    }
}
