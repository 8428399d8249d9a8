// Stand-in for the Zego AV kit (com.zego.zegoavkit2): makes the app's video source for a publish channel.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {

    protected abstract ZegoVideoCaptureDevice create(String deviceId);

    protected abstract void destroy(ZegoVideoCaptureDevice device);

    ZegoVideoCaptureDevice make(String deviceId) {
        return create(deviceId);
    }

    void release(ZegoVideoCaptureDevice device) {
        destroy(device);
    }
}
