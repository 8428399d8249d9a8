/*
 * Dialog button listener on the upload screen. It goes back to PictureAcitivityPreview with the
 * current picture path and finish flag, then finishes the upload screen so only the preview
 * remains.
 */
package com.alsania.ui.takepicture;

import android.content.DialogInterface;
import android.content.Intent;

class OpenPreviewListener implements DialogInterface.OnClickListener {

    final PictrueUploadActivity activity;

    OpenPreviewListener(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Types 2 and 3 also send isPutvideo so the preview keeps its origin. Any other type sends
        // only picPath and isfinish.
        if (activity.putVideoType == 2||activity.putVideoType==3) {
            Intent intent = new Intent(activity, PictureAcitivityPreview.class);
            intent.putExtra("picPath", activity.picPath);
            intent.putExtra("isPutvideo", activity.putVideoType);
            intent.putExtra("isfinish", activity.isFinish);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, PictureAcitivityPreview.class);
            intent.putExtra("picPath", activity.picPath);
            intent.putExtra("isfinish", activity.isFinish);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
