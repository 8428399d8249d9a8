/*
 * Runs on the UI thread once PhotoSaver has written the photo: it closes the progress indicator,
 * has the media scanner index the saved file, then chooses the next step by the activity's
 * sourceType (crop, a preview started for a result, or a plain preview) and finishes the activity
 * on both preview paths.
 */
package com.alsania.ui.takepicture;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.alsania.utils.Utils;

class PhotoSavedTask implements Runnable {

    final PhotoSaver saver;

    PhotoSavedTask(final PhotoSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        Utils.dismissProgress(saver.activity);

        // Null MIME types and a null callback leave the scanner to infer the type and report
        // nothing back.
        MediaScannerConnection.scanFile(saver.activity, new String[]{saver.activity.photoFile.toString()}, null, null);

        // A type-1 source crops square.
        if (saver.activity.sourceType == 1)
            Utils.cropImage(saver.activity, Uri.fromFile(saver.activity.photoFile), 1, 1);
        else if (saver.activity.sourceType == 2 || saver.activity.sourceType == 3) {
            Intent intentPreview = new Intent(saver.activity.getApplicationContext(),
                    PictureAcitivityPreview.class);
            // The preview receives the raw sourceType int under isPutvideo and the absolute file
            // path under picPath.
            intentPreview.putExtra("isPutvideo", saver.activity.sourceType);
            intentPreview.putExtra("picPath", saver.activity.photoFile.getAbsolutePath());
            saver.activity.startActivityForResult(intentPreview, 2);
            saver.activity.finish();
        } else if (saver.activity.photoFile != null) {
            Intent intentPreview = new Intent(saver.activity.getApplicationContext(),
                    PictureAcitivityPreview.class);
            intentPreview.putExtra("isPutvideo", saver.activity.sourceType);

            intentPreview.putExtra("picPath", saver.activity.photoFile.getAbsolutePath());

            // Any sourceType other than 1, 2 or 3 lands here and opens the preview without a
            // result request.
            saver.activity.startActivity(intentPreview);
            saver.activity.finish();
        }
    }
}
