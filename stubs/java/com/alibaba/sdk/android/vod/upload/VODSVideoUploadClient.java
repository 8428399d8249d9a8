// Stand-in for the Aliyun VOD short-video upload SDK: the upload client (see
// VODSVideoUploadClientImpl for what the stand-in does).
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public interface VODSVideoUploadClient {
    void init();

    void setRegion(String region);

    void setRecordUploadProgressEnabled(boolean enabled);

    void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration);

    void uploadWithVideoAndImg(VodSessionCreateInfo uploadInfo, VODSVideoUploadCallback callback);

    void pause();

    void resume();

    void release();
}
