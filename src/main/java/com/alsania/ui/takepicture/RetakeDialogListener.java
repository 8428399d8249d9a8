/*
 * Retake button handler on the preview screen. It reopens TakePictureActivity with the classname
 * that maps back to the same sourceType, then closes the preview.
 */
package com.alsania.ui.takepicture;

import android.content.DialogInterface;
import android.content.Intent;

class RetakeDialogListener implements DialogInterface.OnClickListener {

    final PictureAcitivityPreview previewActivity;

    RetakeDialogListener(PictureAcitivityPreview previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, putVideo 3 sends "ApplyActivity", which TakePictureActivity.onCreate maps
        // back to sourceType 3. Any other value, including 1, sends no classname, so the camera
        // restarts at sourceType 0.
        if (previewActivity.putVideo == 2) {
            Intent intent = new Intent(previewActivity, TakePictureActivity.class);
            intent.putExtra("classname", "ActvyPersonActivity");
            previewActivity. startActivity(intent);

        } else if (previewActivity.putVideo == 3) {
            Intent intent = new Intent(previewActivity, TakePictureActivity.class);
            intent.putExtra("classname", "ApplyActivity");
            previewActivity. startActivity(intent);
        } else {
            Intent intent = new Intent(previewActivity, TakePictureActivity.class);
            previewActivity. startActivity(intent);
        }
        previewActivity.finish();
    }
}
