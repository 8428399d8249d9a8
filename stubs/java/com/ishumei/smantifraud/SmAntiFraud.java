// Stand-in for the Shumei anti-fraud SDK. No server is asked: create answers the registered
// callback on the main thread with a device id made from this device's ANDROID_ID (the same each
// time on one device).
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

public class SmAntiFraud {
    private static IServerSmidCallback callback;

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void registerServerIdCallback(IServerSmidCallback serverIdCallback) {
        callback = serverIdCallback;
    }

    public static void create(Context context, SmOption option) {
        final IServerSmidCallback target = callback;
        if (target == null) {
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String id = UUID.nameUUIDFromBytes(("shumei:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(id));
    }

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setChannel(String channel) {
        }

        public void setAinfoKey(String ainfoKey) {
        }

        public void setNotCollect(Set<String> notCollect) {
        }

        public void setCheckCrt(boolean checkCrt) {
        }
    }
}
