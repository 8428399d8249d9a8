// Stand-in for the GroMore (bytedance msdk) ad SDK: initialisation. The configuration counts as
// loaded once initialize has run; it holds no ad units, so every ad request answers "no fill".
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> waiting = new ArrayList<>();

    public static synchronized void initialize(Context context, GMAdConfig config) {
        configLoaded = true;
        for (GMSettingConfigCallback callback : waiting) {
            post(callback);
        }
        waiting.clear();
    }

    public static synchronized boolean configLoadSuccess() {
        return configLoaded;
    }

    /** The callback runs on the main thread once the configuration is loaded. */
    public static synchronized void registerConfigCallback(GMSettingConfigCallback callback) {
        if (configLoaded) {
            post(callback);
        } else {
            waiting.add(callback);
        }
    }

    private static void post(final GMSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::configLoad);
    }
}
