/*
 * Autofocus callback used by the camera key in TakePictureActivity: when focus succeeds on a live
 * camera, it takes a picture and passes only the JPEG data to PictureTakenCallback.
 */
package com.alsania.ui.takepicture;

import android.hardware.Camera;

class AutoFocusCaptureCallback implements Camera.AutoFocusCallback {

    final TakePictureActivity activity;

    AutoFocusCaptureCallback(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success && camera != null) {
            camera.takePicture(null, null,
                    new PictureTakenCallback(activity));
        }
    }
}
