package com.melvirex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.melvirex.common.LogUtils2;

/**
 * The push module's entry point. The vendor receivers (Xiaomi, Huawei, vivo, OPPO) hand it the
 * device token; the app registers, binds the signed-in account to that token and switches push
 * on or off. The notification icon, the helper activity's action and the device type go to the
 * "push" preferences under the keys that PushPreferences reads for NotificationHelper and the
 * helper activities.
 */
public class PushManager {

    /** Key of the link inside a vendor message. */
    public static final String KEY_LINK = "link";
    /** Key under which a notification hands the protocol to SJPushHelperActivity. */
    public static final String KEY_MSG = "key_msg";
    /** Key under which the vendor helper activities forward the link: the one SJPushHelperActivity reads. */
    public static final String EXTRA_LINK = KEY_MSG;

    public static final int DEVICE_XIAOMI = 1;
    public static final int DEVICE_HUAWEI = 2;
    public static final int DEVICE_VIVO = 3;
    public static final int DEVICE_OPPO = 4;

    /** Channel of this device's vendor, set by register(). */
    public static String pushChannel = "xiaomi";

    private static PushManager instance;

    private Context context;
    private String token;
    private PushRegistrationCallback callback;
    private boolean pushOn = true;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void setNotificationIcon(Context context, int icon) {
        prefs(context).edit().putInt("logo", icon).apply();
    }

    public void setHelperActivityAction(Context context, String action) {
        prefs(context).edit().putString("action", action).apply();
    }

    /**
     * Picks the vendor channel from the maker and waits for its token; a token already known is
     * handed on at once.
     */
    public void register(Context context, PushRegistrationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        int deviceType = deviceTypeOf(Build.MANUFACTURER);
        prefs(this.context).edit().putInt("device_type", deviceType).apply();
        pushChannel = channelOf(deviceType);
        if (token == null) {
            token = prefs(this.context).getString("token", null);
        }
        if (!TextUtils.isEmpty(token)) {
            notifyRegistered();
        }
    }

    /** Called by the vendor receivers with the device token. */
    public void setToken(String token) {
        LogUtils2.info("push token=" + token);
        this.token = token;
        if (context != null) {
            prefs(context).edit().putString("token", token).apply();
        }
        notifyRegistered();
    }

    public String getToken() {
        return token;
    }

    /** Binds the account to this device's token, kept until another account binds. */
    public void bindAccount(String appKey, String account, String channel, String userId) {
        if (context == null) {
            return;
        }
        prefs(context).edit()
                .putString("app_key", appKey)
                .putString("account", account)
                .putString("channel", channel)
                .putString("user_id", userId)
                .apply();
    }

    public void attach(Activity activity) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    public void turnOnPush(Context context) {
        setPushOn(context, true);
    }

    public void turnOffPush(Context context) {
        setPushOn(context, false);
    }

    public void enablePush(Context context) {
        setPushOn(context, true);
    }

    public void disablePush(Context context) {
        setPushOn(context, false);
    }

    public boolean isPushOn() {
        if (context != null) {
            return prefs(context).getBoolean("push_on", pushOn);
        }
        return pushOn;
    }

    private void setPushOn(Context context, boolean on) {
        pushOn = on;
        prefs(context).edit().putBoolean("push_on", on).apply();
    }

    private void notifyRegistered() {
        if (callback != null && !TextUtils.isEmpty(token)) {
            PushRegistrationCallback c = callback;
            callback = null;
            c.onRegistered(token);
        }
    }

    static int deviceTypeOf(String manufacturer) {
        String m = manufacturer == null ? "" : manufacturer.toLowerCase();
        if (m.contains("huawei") || m.contains("honor")) {
            return DEVICE_HUAWEI;
        }
        if (m.contains("vivo")) {
            return DEVICE_VIVO;
        }
        if (m.contains("oppo") || m.contains("realme") || m.contains("oneplus")) {
            return DEVICE_OPPO;
        }
        return DEVICE_XIAOMI;
    }

    private static String channelOf(int deviceType) {
        switch (deviceType) {
            case DEVICE_HUAWEI:
                return "huawei";
            case DEVICE_VIVO:
                return "vivo";
            case DEVICE_OPPO:
                return "oppo";
            default:
                return "xiaomi";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }
}
