/*
 * Discards the recorded video by deleting the video and thumbnail files whose paths are set, then
 * finishing the activity.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import java.io.File;

class PutvideoDeleteListener implements DialogInterface.OnClickListener {
    final PutvideoActivity activity;

    PutvideoDeleteListener(PutvideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 删除文件
        if (activity.videoPath != null) {
            File videoFile = new File(activity.videoPath);
            // File.delete returns false instead of throwing when the file is absent, so a missing
            // file does not stop the activity from finishing.
            videoFile.delete();
        }
        if (activity.thumbPath != null) {
            File thumbFile = new File(activity.thumbPath);
            thumbFile.delete();
        }
        activity.finish();
    }

}
