// Stand-in for the Aliyun VOD short-video upload SDK: the client's retry and timeout settings
// (shrunk names kept, as the caller uses them). Nothing goes over the network, so they have no
// effect here.
package com.alibaba.sdk.android.vod.upload.b;

public class a_2 {
    private a_2() {
    }

    public static class a_3 {
        public a_3 a(int maxRetryCount) {
            return this;
        }

        public a_3 b(int connectionTimeout) {
            return this;
        }

        public a_3 c(int socketTimeout) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
