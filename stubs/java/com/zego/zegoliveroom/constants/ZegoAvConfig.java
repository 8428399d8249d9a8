// Stand-in for the Zego live SDK (com.zego.zegoliveroom): video settings of a publish channel, from a preset level.
// No encoder is rebuilt, so the settings change nothing.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {

    public ZegoAvConfig(int level) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setVideoFPS(int fps) {
    }

    public void setVideoCaptureResolution(int width, int height) {
    }

    public void setVideoEncodeResolution(int width, int height) {
    }
}
