/*
 * Decides whether the device has a display cutout and caches the answer for the whole process. It
 * tries several vendor-specific hooks, then a system resource, then the platform DisplayCutout
 * API. hasNotch is the entry point; the reflective checks catch their reflection failures and
 * report no notch, so the next check still runs. Once notchCache is set, later calls return it
 * without looking at the activity. The platform check reads root window insets, so calling
 * hasNotch before the decor view is attached can cache false.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 一个类库无关的刘海屏判断
 */
public class NotchUtils {
    /**
     * null means not computed yet. Nothing here resets it, so the first stored value answers every
     * later call.
     */
    public static Boolean notchCache = null;

    public static boolean hasNotch(Activity activity) {
        if(notchCache != null){
            return notchCache;
        }
        // A null activity gives false without filling the cache, so a later call with a real
        // activity still runs the checks.
        if (activity == null) {
            return false;
        }
        // The || chain below short-circuits: checks run in the written order and stop at the first
        // one that reports a notch.
        boolean ret = false;
        // 依次尝试各厂商方案及系统接口，结果会被缓存
        if (getSystemPropertyInt("ro.miui.notch", activity) == 1
                || hasHuaweiNotch(activity)
                || hasOppoNotch(activity)
                || hasVivoNotch(activity)
                || hasCutoutConfig(activity)
                || getDisplayCutout(activity) != null){
            ret = true;
        }
        notchCache = new Boolean(ret);
        return ret;
    }

    /**
     * 读取系统配置 config_mainBuiltInDisplayCutout 判断是否有刘海
     */
    private static boolean hasCutoutConfig(Activity activity) {
        boolean result = false;
        try {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            // getIdentifier returns 0 when the resource is not defined. Any non-empty value that
            // is found counts as a cutout.
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            if (spec != null && !TextUtils.isEmpty(spec)) {
                result = true;
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Google官方刘海屏兼容适配（API 28 及以上）
     */
    private static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The version gate guards getDisplayCutout, which exists only from API 28.
        // getRootWindowInsets returns null while the view is detached, which leads to null here.
        if (decorView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowInsets insetsApi28 = decorView.getRootWindowInsets();
            if (insetsApi28 != null) {
                return insetsApi28.getDisplayCutout();
            }
        }
        return null;
    }

    private static boolean isXiaomi() {
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * 小米刘海屏手机：通过 SystemProperties 读取整型属性，非小米设备返回 0
     */
    private static int getSystemPropertyInt(String property,Activity activity) {
        int ret = 0;
        // On any other manufacturer no reflection is attempted and 0 is returned, which hasNotch
        // reads as no notch.
        if (isXiaomi()) {
            try {
                String cls = "android.os.SystemProperties";
                ClassLoader classLoader = activity.getClassLoader();
                Class SystemProperties = classLoader.loadClass(cls);
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                // getInt is static, so the Class passed as the receiver is ignored. The 0 is the
                // default returned when the property is unset.
                Object o = get.invoke(SystemProperties, new String(property), new Integer(0));
                ret = ((Integer) o).intValue();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 华为刘海屏手机
     */
    private static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            String cls = "com.huawei.android.util.HwNotchSizeUtil";
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass(cls);
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any throwable, including a class missing on other devices, leaves false.
            Object o = get.invoke(HwNotchSizeUtil);
            ret = ((Boolean) o).booleanValue();
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * VIVO刘海屏手机
     */
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            String cls = "android.util.FtFeature";
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass(cls);
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            final int VIVO_NOTCH = 0x00000020;
            Object o = get.invoke(FtFeature, VIVO_NOTCH);
            ret = ((Boolean) o).booleanValue();
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * OPPO刘海屏手机
     */
    private static boolean hasOppoNotch(Context context) {
        // This check uses a PackageManager feature query instead of reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
