// Stand-in for the Aliyun VOD short-video upload SDK: what one upload sends (shrunk names kept,
// as the caller uses them): the video file, its cover image, the temporary credentials and the
// video's details. The stand-in uses the two paths.
package com.alibaba.sdk.android.vod.upload.b;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class b_2 {
    public final String videoPath;
    public final String imagePath;

    private b_2(a_2 builder) {
        videoPath = builder.videoPath;
        imagePath = builder.imagePath;
    }

    public static class a_2 {
        private String videoPath;
        private String imagePath;

        public a_2 a(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public a_2 b(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public a_2 c(String accessKeyId) {
            return this;
        }

        public a_2 d(String accessKeySecret) {
            return this;
        }

        public a_2 e(String securityToken) {
            return this;
        }

        public a_2 f(String requestId) {
            return this;
        }

        public a_2 g(String expiration) {
            return this;
        }

        public a_2 a(boolean transcode) {
            return this;
        }

        public a_2 a(SvideoInfo info) {
            return this;
        }

        public a_2 a(long partSize) {
            return this;
        }

        public a_2 a(com.alibaba.sdk.android.vod.upload.b.a_2 clientConfig) {
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
