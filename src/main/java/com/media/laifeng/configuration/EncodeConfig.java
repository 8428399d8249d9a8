/*
 * Holds encoder settings as final fields copied from EncodeConfigBuilder. The builder defaults to
 * 1280x720, bitrate 400, max bitrate 1300, 15 fps, key frame interval 2 and the AVC video MIME
 * type. Only the size and the frame rate can be changed before build.
 */
package com.media.laifeng.configuration;

import android.media.MediaFormat;

public final class EncodeConfig {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int maxBitrate;
    public final int frameRate;
    public final int keyFrameInterval;
    public final String mimeType;

    private EncodeConfig(EncodeConfigBuilder builder){
        this.width = builder.width;
        this.height = builder.height;
        this.bitrate = builder.bitrate;
        this.maxBitrate = builder.maxBitrate;
        this.frameRate = builder.frameRate;
        this.keyFrameInterval = builder.keyFrameInterval;
        this.mimeType = builder.mimeType;
    }




    public static class EncodeConfigBuilder {
        private int width = 1280;
        private int height = 720;
        /**
         * 码率
         */
        private int bitrate = 400;
        /**
         * 最大码率
         */
        private int maxBitrate = 1300;
        private int frameRate = 15;
        /**
         * 关键帧间隔
         */
        private int keyFrameInterval = 2;
        /**
         * mime类型
         */
        private String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;

        /**
         * The parameters come height first, then width: a frame 1280 wide and 720 high needs
         * setSize(720, 1280).
         */
        public EncodeConfigBuilder setSize(int height, int width) {
            this.height = height;
            this.width = width;
            return this;
        }

        public EncodeConfigBuilder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public EncodeConfig build() {
            return new EncodeConfig(this);
        }
    }

}
