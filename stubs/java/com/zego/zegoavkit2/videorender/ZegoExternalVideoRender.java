// Stand-in for the Zego AV kit (com.zego.zegoavkit2): hands played video frames to the app's renderer. The stand-in
// decodes no video, so there is nothing to hand on and the settings change nothing.
package com.zego.zegoavkit2.videorender;

public class ZegoExternalVideoRender {

    public static void setVideoRenderType(VideoRenderType type) {
    }

    public static void setVideoRenderCallback(Object callback) {
    }

    public static void enableVideoRender(boolean enable, String streamId) {
    }
}
