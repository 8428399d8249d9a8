/*
 * Takes a picture after a successful autofocus on a non-null camera, asking only for JPEG data,
 * which goes to a PictureTakenCallback for the same activity.
 */
package com.alsania.ui.takepicture;

import android.hardware.Camera;

class FocusTrigger implements Camera.AutoFocusCallback {

    final TakePictureActivity activity;

    FocusTrigger(final TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success && camera != null) {
            camera.takePicture(null, null, new PictureTakenCallback(activity));
        }
    }
}
