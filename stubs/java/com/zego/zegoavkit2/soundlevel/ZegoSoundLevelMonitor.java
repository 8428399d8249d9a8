// Stand-in for the Zego AV kit (com.zego.zegoavkit2): while started, reports every cycle, on the main thread, the
// sound level of each stream the engine plays and of its own published stream. No audio is captured or decoded
// here, so every level is silence (0).
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;

public class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoSoundLevelCallback callback;
    private int cycleMs = 200;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            IZegoSoundLevelCallback cb = callback;
            if (cb != null) {
                List<String> played = ZegoLiveRoom.playedStreamIds();
                ZegoSoundLevelInfo[] infos = new ZegoSoundLevelInfo[played.size()];
                for (int i = 0; i < infos.length; i++) {
                    infos[i] = new ZegoSoundLevelInfo(played.get(i), 0f);
                }
                cb.onSoundLevelUpdate(infos);
                cb.onCaptureSoundLevelUpdate(new ZegoSoundLevelInfo(ZegoLiveRoom.publishedStreamId(), 0f));
            }
            handler.postDelayed(this, cycleMs);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    /** Milliseconds between two reports. */
    public void setCycle(int cycleMs) {
        this.cycleMs = Math.max(100, cycleMs);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(report, cycleMs);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
