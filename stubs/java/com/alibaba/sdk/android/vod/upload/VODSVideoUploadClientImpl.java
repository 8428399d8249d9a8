// Stand-in for the Aliyun VOD short-video upload SDK. Nothing goes over the network: an upload of
// an existing video file completes at once through the callback, with its whole size as
// progress, a video id made from the file's name (the same name gives the same id) and the cover
// image as a file: address. A missing video file fails with code "FileNotExist".
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    public VODSVideoUploadClientImpl(Context context) {
    }

    /** A setting of the real client (shrunk name kept, as the caller uses it); no effect here. */
    public void a(boolean enabled) {
    }

    @Override
    public void init() {
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo uploadInfo, VODSVideoUploadCallback callback) {
        File video = new File(uploadInfo.videoPath);
        if (!video.isFile()) {
            callback.onUploadFailed("FileNotExist", uploadInfo.videoPath);
            return;
        }
        long size = video.length();
        if (size > 0) {
            callback.onUploadProgress(size, size);
        }
        String videoId = UUID.nameUUIDFromBytes(video.getName().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        String imageUrl = uploadInfo.imagePath == null ? "" : Uri.fromFile(new File(uploadInfo.imagePath)).toString();
        callback.onUploadSucceed(videoId, imageUrl);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
    }
}
