/*
 * Receives the JPEG bytes from takePicture and passes them to the activity's processPicture. Any
 * exception is printed and swallowed, so it never leaves this camera callback.
 */
package com.alsania.ui.takepicture;

import android.hardware.Camera;

import com.alsania.utils.Logger;

final class PictureTakenCallback implements Camera.PictureCallback {

    final TakePictureActivity activity;

    PictureTakenCallback(final TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            activity.processPicture(data);
            Logger.log("TakePictureActivity", "拍照成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
