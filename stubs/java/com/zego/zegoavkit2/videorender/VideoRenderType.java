// Stand-in for the Zego AV kit (com.zego.zegoavkit2): who renders played video, the SDK or the app.
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE, VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}
