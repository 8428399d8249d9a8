// Stand-in for the Aliyun VOD short-video upload SDK: the client's retry and timeout settings
// (session.VodHttpClientConfig and its Builder). Nothing goes over the network, so they have no
// effect here.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
    private VodHttpClientConfig() {
    }

    public static class Builder {
        public Builder setMaxRetryCount(int maxRetryCount) {
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            return this;
        }

        public VodHttpClientConfig build() {
            return new VodHttpClientConfig();
        }
    }
}
