/*
 * Reads request fields from the package manager, the platform settings and the network engine on
 * each call, substituting an empty string where a value is unavailable. One lazily created
 * instance serves all callers.
 */
package com.taltatec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.sjbase.BaseApplication;

/** The device and app fields every request carries. */
public class DeviceInfo {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Any failure, including no application instance yet, yields null, which the version getters
     * turn into an empty string.
     */
    private PackageInfo packageInfo() {
        try {
            Context context = BaseApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key version (skeyver) sent on every URL. */
    public int getMinRetry() {
        return 1;
    }

    /** The terminal type: 2 is Android. */
    public int getRetryCount() {
        return 2;
    }

    public String fetchVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public String fetchAppVersion() {
        PackageInfo info = packageInfo();
        // The integer version code as text, e.g. 42 becomes "42".
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getIdfa() {
        String idfa = NetEngine.getInstance().getIdfa();
        return idfa != null ? idfa : "";
    }

    public String fetchMacAddress() {
        return "";
    }

    public String getDeviceId() {
        // ANDROID_ID from the secure settings; any exception gives an empty string.
        try {
            return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }
}
