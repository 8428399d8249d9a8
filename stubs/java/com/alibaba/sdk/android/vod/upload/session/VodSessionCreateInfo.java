// Stand-in for the Aliyun VOD short-video upload SDK: what one upload sends (session.VodSessionCreateInfo
// and its Builder): the video file, its cover image, the temporary credentials and the
// video's details. The stand-in uses the two paths.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {
    public final String videoPath;
    public final String imagePath;

    private VodSessionCreateInfo(Builder builder) {
        videoPath = builder.videoPath;
        imagePath = builder.imagePath;
    }

    public static class Builder {
        private String videoPath;
        private String imagePath;

        public Builder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        /**
         * This setter and the ones after it, up to setVodHttpClientConfig, ignore their argument;
         * the SDK's builder keeps these values for the upload.
         */
        public Builder setAccessKeyId(String accessKeyId) {
            return this;
        }

        public Builder setAccessKeySecret(String accessKeySecret) {
            return this;
        }

        public Builder setSecurityToken(String securityToken) {
            return this;
        }

        public Builder setRequestID(String requestId) {
            return this;
        }

        public Builder setExpriedTime(String expiration) {
            return this;
        }

        public Builder setIsTranscode(boolean transcode) {
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo info) {
            return this;
        }

        public Builder setPartSize(long partSize) {
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig clientConfig) {
            return this;
        }

        public VodSessionCreateInfo build() {
            return new VodSessionCreateInfo(this);
        }
    }
}
