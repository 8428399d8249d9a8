// Stand-in for the Zego AV kit (com.zego.zegoavkit2): registers the app's video source factory of a publish
// channel; the engine (ZegoLiveRoom) starts a device from it while a stream of that channel is published.
package com.zego.zegoavkit2;

import java.util.HashMap;
import java.util.Map;

public class ZegoExternalVideoCapture {

    private static final Map<Integer, ZegoVideoCaptureFactory> factories = new HashMap<>();
    private static final Map<Integer, ZegoVideoCaptureDevice> devices = new HashMap<>();

    /** The client a device hands its frames to; no encoder is rebuilt, so the frames go no further. */
    private static final ZegoVideoCaptureDevice.Client CLIENT = new ZegoVideoCaptureDevice.Client() {
        @Override
        public void onTextureCaptured(int textureId, int width, int height, double timestampMs) {
        }

        @Override
        public void destroy() {
        }
    };

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        factories.put(channelIndex, factory);
    }

    /** Called by the engine when a stream of the channel starts being published. */
    public static synchronized void startChannel(int channelIndex) {
        ZegoVideoCaptureFactory factory = factories.get(channelIndex);
        if (factory != null && !devices.containsKey(channelIndex)) {
            ZegoVideoCaptureDevice device = factory.make(String.valueOf(channelIndex));
            if (device != null) {
                devices.put(channelIndex, device);
                device.start(CLIENT);
            }
        }
    }

    /** Called by the engine when the channel's stream stops being published. */
    public static synchronized void stopChannel(int channelIndex) {
        ZegoVideoCaptureDevice device = devices.remove(channelIndex);
        if (device != null) {
            device.stop();
            ZegoVideoCaptureFactory factory = factories.get(channelIndex);
            if (factory != null) {
                factory.release(device);
            }
        }
    }
}
