/*
 * Static helpers that gather device and network facts for stats events: connection type, carrier
 * by subscriber prefix, device id, and an encoder label derived from a StreamConfig. An MD5 helper
 * turns strings into uppercase hex, and generateSessionId uses it to make a session id that is
 * kept in a static field for later getSessionId calls. The telephony manager and the last
 * subscriber id are also static, so the first Context that fetches a manager decides which one
 * every later carrier lookup uses.
 */
package com.ralviria.recordlib.service.stats;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralviria.recordlib.service.core.EncodeMode;
import com.ralviria.recordlib.service.core.StreamConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils {
    private static TelephonyManager telephonyManager;
    private static String subscriberId;
    /**
     * Starts empty, so getSessionId returns an empty string until generateSessionId runs with a
     * non-empty key.
     */
    private static String lastSessionId = "";

    public static int getDefaultFrameRate() {
        return 30;
    }

    public static String getDeviceId(Context context) {
        // Returns null without a Context or when READ_PHONE_STATE has not been granted, so callers
        // must accept a missing id.
        if (context == null || !hasPermission(context, android.Manifest.permission.READ_PHONE_STATE))
            return null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (tm != null) ? tm.getDeviceId() : null;
    }

    /**
     * A null config, and any mode other than HARDWARE or SOFTWARE, falls back to soft264; only
     * SOFTWARE with muted audio yields soft265.
     */
    public static String getEncodeType(StreamConfig streamConfig) {
        if (streamConfig == null) {
            return "soft264";
        } else {
            if (streamConfig.getEncodeMode() == EncodeMode.HARDWARE) {
                return "hard264";
            } else if (streamConfig.getEncodeMode() == EncodeMode.SOFTWARE) {
                if (streamConfig.isMuteAudio()) {
                    return "soft265";
                } else {
                    return "soft264";
                }
            } else {
                return "soft264";
            }
        }
    }

    public static String md5Hex(String str) {
        // Bytes come from the platform default charset, and a null str throws; the result is null
        // only if MD5 is unavailable.
        byte[] bytes = str.getBytes();
        byte[] digest = md5(bytes, bytes.length);
        return (digest != null) ? toHex(digest) : null;
    }

    protected static char[] HEX_CHARS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F'
    };

    public static String toHex(byte[] bytes) {
        int n = bytes.length;
        char[] chars = new char[2 * n];
        int i = 0;
        while (i < n) {
            byte b = bytes[i];
            // The mask is needed because the byte is sign-extended to int: for 0xAB (-85), >>> 4
            // leaves 0x0FFFFFFA, and & 0x0f gives 10, i.e. 'A'; the low nibble then gives 'B',
            // producing "AB".
            chars[i * 2] = HEX_CHARS[(b >>> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_CHARS[b & 0x0f];
            i++;
        }
        return new String(chars);
    }

    private static boolean hasPermission(Context context, String permission) {
        return (context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Hashes only the first nBytes of the array, and returns null after printing the trace if the
     * MD5 algorithm cannot be found.
     */
    public static byte[] md5(byte[] bytes, int nBytes) {
        MessageDigest md5;
        byte[] digest = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes, 0, nBytes);
            digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String getNullString() {
        return null;
    }

    public static String getNetworkType(Context context) {
        // Stays Unknown when there is no Context, no active or available network, or a type other
        // than mobile or Wi-Fi.
        String netType = "Unknown";
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        netType = "Mobile Network";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        netType = "WIFI";
                        break;
                    default:
                }
            }
        }
        return netType;
    }

    public static String generateSessionId(String appKey) {
        // An empty or null key returns an empty string and leaves the previous session id
        // unchanged.
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        // Appending the current millisecond time makes repeated calls with the same key give
        // different 32-character ids.
        lastSessionId = NetworkUtils.md5Hex(appKey + String.valueOf(System.currentTimeMillis()));
        return lastSessionId;
    }

    public static String getNullValue() {
        return null;
    }

    // Maps the IMSI prefix (MCC + MNC) to the carrier name.
    public static String getCarrierName(Context context) {
        // Stays N/A when the subscriber id is empty, matches none of the listed five-character
        // prefixes, or when the lookup throws.
        String s = "N/A";
        telephonyManager = getTelephonyManager(context);
        try {
            subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                    //中国移动
                    s = "中国移动";
                } else if (subscriberId.startsWith("46001")) {
                    //中国联通
                    s = "中国联通";
                } else if (subscriberId.startsWith("46003")) {
                    //中国电信
                    s = "中国电信";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        // Only the first Context is used; later calls return the cached manager even if a
        // different Context is passed.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public static String getSessionId() {
        return lastSessionId;
    }

}
