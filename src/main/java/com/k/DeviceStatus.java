/*
 * Static helpers that query Android system services. They detect a USB audio interface, check for
 * an active network, judge whether a Context is still usable and throttle repeated calls.
 * isContextAlive depends on isServiceRunning for Service contexts. isCalledTooSoon keeps one
 * shared timestamp across all callers.
 */
package com.k;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.AppHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatus {
    /**
     * Walks every attached device, each configuration and each interface, and returns true at the
     * first interface whose class is audio. Below Lollipop the configuration loop is skipped, so
     * the result there is false.
     */
    public static boolean hasUsbAudioDevice() {
        UsbManager usbManager = (UsbManager) AppHolder.getInstance().getContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
            UsbDevice device = entry.getValue();
            if (device != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    for (int configIndex = 0; configIndex < device.getConfigurationCount(); configIndex++) {
                        final UsbConfiguration configuration = device.getConfiguration(configIndex);
                        if (configuration != null) {
                            for (int interfaceIndex = 0; interfaceIndex < configuration.getInterfaceCount(); interfaceIndex++) {
                                final UsbInterface usbInterface = configuration.getInterface(interfaceIndex);
                                if (usbInterface != null) {
                                    if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns a boxed Boolean, but both paths produce a non-null value.
     */
    public static Boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager conMan = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            return false;
        }
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable();
    }









    /**
     * Contexts that are neither an Activity nor a Service, such as an application context, are
     * always treated as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        // Check Activity
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // && binds tighter than ||, so isDestroyed() is only called on API 17 and above, where
            // it exists.
            if (activity.isFinishing() || activity.isRestricted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }

        // Check Service
        if (context instanceof Service) {
            Service service = (Service) context;
            if (!isServiceRunning(service, service.getClass().getName())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Matches by fully qualified class name against the running-service list; on newer Android
     * versions that list only covers the caller's own services.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> listServiceInfo = activityManager.getRunningServices(Integer.MAX_VALUE);
        // size() cannot be negative, so this branch handles the empty list only.
        if (listServiceInfo.size() <= 0) {
            //<0表示服务没有运行
            return false;
        } else {
            for (int i = 0; i < listServiceInfo.size(); i++) {
                //如果服务名称与要查找的服务名称相同便返回true，否则继续遍历，始终不返回会默认返回false
                if (listServiceInfo.get(i).service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
            return false;
        }
    }


    private static long lastCallTime = 0;

    //避免一段时间内多次调用
    public static boolean isCalledTooSoon() {
        long now = System.currentTimeMillis();
        long tick = now - lastCallTime;
        lastCallTime = now;
        return tick < 400;
    }
}
