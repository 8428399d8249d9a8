// Stand-in for the Shuzilm device-id SDK. No server is asked: the device id is made from this
// device's ANDROID_ID (the same each time on one device), and the device carries no risk labels.
// Answers to a listener come on the main thread.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {
    public static void init(Context context, String publicKey, boolean collect) {
    }

    public static void setConfig(String key, String value) {
    }

    public static String getQueryID(Context context, String channel, String message) {
        return deviceId(context);
    }

    public static void getQueryID(Context context, String channel, String message, boolean async, final Listener listener) {
        final String id = deviceId(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(id));
    }

    /** No risk labels: an empty label (the app puts it into URLs as it is). */
    public static void getDeviceLabel(int type, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(""));
    }

    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("shuzilm:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
