/*
 * Handles the confirm button of the video upload dialog. With no network it only shows a toast.
 * Otherwise it disables confirmButton, then either publishes a new post built from the activity's
 * paths, text and file size (mode 0) or republishes the same fields through republishVideo, and
 * finishes the activity. The list is passed through unchanged in both paths.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alsania.model.MediaInfo2;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;

class PutvideoConfirmListener implements DialogInterface.OnClickListener {
    final PutvideoActivity activity;
    /**
     * The file supplies the size sent with a new post.
     */
    final File file;
    final ArrayList list;
    PutvideoConfirmListener(PutvideoActivity activity, File file, ArrayList list) {
        this.activity = activity;
        this.file = file;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 判断网络
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "当前没有网络连接", 0).show();
        } else {
            // The button is disabled before publishing so a second tap cannot submit again.
            activity.confirmButton.setEnabled(false);
            if (activity.mode == 0) {// 一次动态
                // The size is file.length() / 1024 in whole kilobytes: 1536 bytes gives 1, and
                // anything under 1024 bytes gives 0.
                MediaInfo2 mediaInfo2 = new MediaInfo2(activity.userInfo.getUserId(), "0", activity.videoPath,
                        activity.imagePath, System.currentTimeMillis(), file.length() / 1024,
                        activity.extraInfo, activity.contentEdit.getText().toString(), activity.thumbPath, 0L, 0L);
                activity.publishVideo(mediaInfo2, list);
                activity.finish();
            } else {// 二次动态
                activity.republishVideo(activity.imagePath, activity.contentEdit.getText().toString(), activity.thumbPath,
                        activity.videoPath, activity.extraInfo, list);
            }
            activity.finish();
        }
    }

}
