/*
 * Background thread that obtains an image file and uploads it with the share text through
 * PicUploadLauncher.uploadPic. Without picUrl it reuses a cached copy of a bundled asset;
 * otherwise it first downloads picUrl into the cache dir. Results arrive at the ImageShareCallback
 * it creates, whose runnables read and change retryCount.
 */
package com.alsania.ui.photo;

import android.text.TextUtils;

import com.alsania.qqauth.PicUploadLauncher;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.StreamFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

class ImageDownloadThread extends Thread {
    final SharePhotoActivity activity;
    final String title;
    final String description;
    /**
     * ShareCallbackRetryRunnable stops retrying once this reaches 5, and ShareFailureRunnable sets
     * it back to 0.
     */
    int retryCount = 0;

    ImageDownloadThread(SharePhotoActivity activity, String title, String description) {
        this.activity = activity;
        this.title = title;
        this.description = description;
    }

    private void uploadShareImage(String title, String desc, File imageFile) {
        ImageShareCallback callback = new ImageShareCallback(this);
        if (activity.hasHiddenInfo) {
            PicUploadLauncher.uploadPic(activity.content + activity.hiddenInfo, imageFile, desc, title, callback);
        } else {
            // Without hidden info the text adds lookPrefixText, "2&t=", a random number from 0 to
            // 999 and a fixed suffix; a draw of 42 gives content + lookPrefixText + "2&t=42"
            // followed by the suffix.
            Random random = new Random();
            PicUploadLauncher.uploadPic(activity.content + ProfileOptions.lookPrefixText + "2&t=" + random.nextInt(1000) + "   (来自@示例应用 ）", imageFile, desc, title, callback);
        }
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        // Without a picture URL the bundled asset image is shared
        if (TextUtils.isEmpty(activity.picUrl)) {
            // Copied from assets only when the file is missing, so later shares reuse the same
            // copy.
            File imageFile = new File(activity.getCacheDir(), "share_img.jpg");
            if (!imageFile.exists()) {
                try {
                    StreamFileUtils.copyToFile(activity.getAssets().open("share_img.jpg"), imageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            uploadShareImage(title, description, imageFile);
            return;
        }

        File imageFile = new File(activity.getCacheDir(), "chche.jpg");
        if (imageFile.exists()) {
            // An earlier download is removed before the new one is written.
            imageFile.delete();
        }
        try {
            URL url = new URL(activity.picUrl);
            is = url.openStream();
            fos = new FileOutputStream(imageFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream and only bytesRead bytes are written each time; a
            // 2500-byte image goes out as 1024, 1024 and 452 bytes.
            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
            uploadShareImage(title, description, imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
