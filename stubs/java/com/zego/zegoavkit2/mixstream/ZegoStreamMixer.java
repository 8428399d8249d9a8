// Stand-in for the Zego AV kit (com.zego.zegoavkit2): starts, updates and stops mix tasks. No picture or sound is
// mixed here. A task is taken when each input names a stream published in some room (errorCode 0) and refused
// otherwise (ERROR_INPUT_MISSING); an empty input list stops the task. The answer comes on the main thread.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.HashMap;
import java.util.Map;

public class ZegoStreamMixer {

    /** A mix input names no published stream. */
    public static final int ERROR_INPUT_MISSING = 1;

    private static final Map<String, ZegoMixStreamConfig> tasks = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public boolean mixStreamEx(ZegoMixStreamConfig config, String mixStreamId) {
        if (config == null || mixStreamId == null) {
            return false;
        }
        int error = 0;
        synchronized (tasks) {
            if (config.inputStreamList == null || config.inputStreamList.length == 0) {
                tasks.remove(mixStreamId);
            } else {
                for (ZegoMixStreamInfo input : config.inputStreamList) {
                    if (input == null || !ZegoLiveRoom.isPublished(input.streamID)) {
                        error = ERROR_INPUT_MISSING;
                    }
                }
                if (error == 0) {
                    tasks.put(mixStreamId, config);
                }
            }
        }
        final int result = error;
        handler.post(() -> {
            IZegoMixStreamExCallback cb = callback;
            if (cb != null) {
                cb.onMixStreamExConfigUpdate(result, mixStreamId, new ZegoMixStreamResultEx());
            }
        });
        return true;
    }
}
