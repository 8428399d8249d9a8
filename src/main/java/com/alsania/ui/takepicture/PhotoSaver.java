/*
 * Turns raw JPEG bytes from the camera into a saved photo. It writes the bytes to a temp file on
 * external storage, has PhotoFiles produce a rotated copy, then copies that copy into a
 * timestamp-named .jpg in the public Pictures folder and records its path as activity.photoFile.
 * On success it posts PhotoSavedTask to the UI thread; any exception instead posts a progress
 * dismissal and a failure toast.
 */
package com.alsania.ui.takepicture;

import android.os.Environment;

import com.alsania.ui.R;
import com.alsania.utils.Logger;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PhotoSaver implements Runnable {

    final TakePictureActivity activity;
    final byte[] imageData;

    PhotoSaver(final TakePictureActivity activity, final byte[] imageData) {
        this.activity = activity;
        this.imageData = imageData;

    }

    @Override
    public void run() {
        BufferedOutputStream bufferedImageWriter = null;
        String photoName = null;
        Date date = new Date();
        SimpleDateFormat dateFormat;
        FileOutputStream fileOutputStream = null;
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name has one-second resolution: a capture at 14:05:09 gives a name ending in
        // 140509.jpg, and two saves in the same second share a name, so the later write overwrites
        // the earlier file.
        photoName = dateFormat.format(date) + ".jpg";

        // This is only the target folder, created with any missing parents; the file name is
        // joined to it further down.
        File photoFile = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!photoFile.exists())
            photoFile.mkdirs();

        FileInputStream in = null;
        BufferedOutputStream out = null;
        int len = -1;
        byte[] b = new byte[1024];

        try {
            // The temp file has a fixed path, so each save overwrites the previous one.
            File imageFile = new File(Environment.getExternalStorageDirectory()
                    + "/temp2");
            fileOutputStream = new FileOutputStream(imageFile);
            bufferedImageWriter = new BufferedOutputStream(fileOutputStream);
            bufferedImageWriter.write(imageData);
            String model = android.os.Build.MODEL;
            // The front camera gets 270 unless the model name contains one of the listed
            // substrings, which gets 90; the back camera always gets 90.
            int rotateAngle = 270;
            if (activity.isFrontCamera) {
                if (!model.contains("HTC") && !model.contains("htc")
                        && !model.contains("M040") && !model.contains("M032")) {
                    rotateAngle = 270;
                } else
                    rotateAngle = 90;
            } else
                rotateAngle = 90;

            File saveRotatedfile = PhotoFiles.saveRotatedPhoto(activity, imageFile.getPath(), rotateAngle);
            activity.photoFile = new File(photoFile, photoName);
            in = new FileInputStream(saveRotatedfile);
            out = new BufferedOutputStream(new FileOutputStream(activity.photoFile));
            // Copies in 1 KB chunks; read returns -1 at end of file, and only len bytes of each
            // chunk are written.
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            Logger.log("TakePictureActivity", "jpgFile = " + activity.photoFile.getAbsolutePath());
            // Reached only when every step succeeded.
            activity.runOnUiThread(new PhotoSavedTask(this));
        } catch (Exception e) {
            // A failed save closes the progress and says so; the streams are still closed below.
            activity.runOnUiThread(() -> {
                Utils.dismissProgress(activity);
                Utils.showToastRes(R.string.save_photo_fail);
            });
        } finally {
            // Closing in a nested finally means an IOException from closing out or the temp writer
            // does not stop in from being closed.
            try {
                if (out != null)
                    out.close();
                if (bufferedImageWriter != null)
                    bufferedImageWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bufferedImageWriter != null) {
                            try {
                                bufferedImageWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
