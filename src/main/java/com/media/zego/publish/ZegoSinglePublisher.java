/*
 * Publishes a single anchor's stream directly to a CDN target, without mixing. startPublish sets
 * the publish config, callbacks and echo-cancellation options, derives the user and room ids from
 * userId, logs into the room and starts publishing once login succeeds. The result is reported
 * through publishCallback, and stop ends publishing and logs out.
 */
package com.media.zego.publish;

import com.k.DeviceStatus;
import com.media.laifeng.gl.GLRenderer;
import com.media.zego.control.PublishController;
import com.media.zego.room.HardwareCodecState;
import com.media.zego.room.ZegoRoomManager;
import com.sssp.sjlog.SjLogger;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;

// 单主推流
public class ZegoSinglePublisher {
    private GLRenderer statusNotifier;
    private ZegoLiveRoom liveRoom;

    private PublishController.PublishListener publishCallback;
    private final IZegoLivePublisherCallback2 publisherCallback;

    public ZegoSinglePublisher(GLRenderer notifier, ZegoLiveRoom liveRoom, IZegoLivePublisherCallback2 publisherCallback, PublishController.PublishListener publishCallback) {
        this.statusNotifier = notifier;
        this.liveRoom = liveRoom;

        this.publishCallback = publishCallback;
        this.publisherCallback = publisherCallback;
    }

    /**
     * channel becomes the publish_cdn_target entry of the publish config, so the stream goes
     * straight to that target.
     */
    public void startPublish(final String userId, String channel) {
        this.statusNotifier.setOutputMode(0);

        // CDN直推
        Map<String, Object> map = new HashMap<>();
        map.put("publish_cdn_target", channel);
        this.liveRoom.setPublishConfig(map);

        // Clearing the room callback keeps a handler left by a previous session from reacting to
        // stream updates.
        this.liveRoom.setZegoRoomCallback(null);

        this.liveRoom.setZegoLivePublisherCallback2(this.publisherCallback);

        this.liveRoom.setLatencyMode(2);

        if (DeviceStatus.hasUsbAudioDevice()) {
            this.liveRoom.enableAECWhenHeadsetDetected(true);
            this.liveRoom.enableAEC(true);
        } else {
            this.liveRoom.enableAECWhenHeadsetDetected(false);
        }

        // Ids are prefixed from userId: userId "42" gives user "liveanchor_42" and room
        // "liveroom_42".
        final String userNew = "liveanchor_" + userId;
        ZegoLiveRoom.setUser(userNew, userNew);
        final String roomId = "liveroom_" + userId;

        if (HardwareCodecState.hardwareCodecReady) {
            liveRoom.setVideoCodecId(0, 0);
        }

        this.liveRoom.loginRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                if (errorCode == 0) {
                    ZegoLiveRoom liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
                    // The stream id and title are both the prefixed user id, and publishStart
                    // receives 0 on success or -105 on failure.
                    boolean publishSuccess = liveRoom.startPublishing(userNew, userNew, 4, "android");

                    // 推流状态的回调
                    publishCallback.publishStart(publishSuccess ? 0 : -105);
                } else {
                    // A failed login is only logged; publishCallback is not called in that case.
                    SjLogger.getInstance().log("单主播推流进房间失败，回调值，errorcode=" + errorCode);
                }
            }
        });
    }

    /**
     * Publishing stops before the room logout, and the notifier's listener is cleared last.
     */
    public void stop() {
        this.liveRoom.stopPublishing();

        ZegoRoomManager.getInstance().logout();
        this.statusNotifier.setListener(null);
    }
}
