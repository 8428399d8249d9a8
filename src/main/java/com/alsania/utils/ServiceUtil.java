/*
 * Starts, stops, binds and queries services through the application context. Each operation has
 * String, Class and Intent overloads that narrow in that order, with class names resolved by
 * Class.forName. Most failures are printed and swallowed, so callers see nothing or a false
 * result.
 */
package com.alsania.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.alsania.ui.ShowSelfApp;

import java.util.List;

public final class ServiceUtil {
    public static void startService(String className) {
        try {
            // An unknown class name makes Class.forName throw; the exception is printed and no
            // service starts.
            startService(Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startService(Class<?> clazz) {
        startService(new Intent(ShowSelfApp.getInstance2(), clazz));
    }

    public static void startService(Intent intent) {
        try {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0 the service is started as a foreground service, and the
                // platform requires it to call startForeground soon after starting.
                ShowSelfApp.getInstance2().startForegroundService(intent);
            } else {
                ShowSelfApp.getInstance2().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean stopService(String className) {
        try {
            return stopService(Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean stopService(Class<?> clazz) {
        return stopService(new Intent(ShowSelfApp.getInstance2(), clazz));
    }

    public static boolean stopService(Intent intent) {
        try {
            // Returns the platform's result; false also covers an unresolved class or any
            // exception.
            return ShowSelfApp.getInstance2().stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public static void bindService(String className, ServiceConnection serviceConnection, int flags) {
        try {
            bindService(Class.forName(className), serviceConnection, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindService(Class<?> clazz, ServiceConnection serviceConnection, int flags) {
        bindService(new Intent(ShowSelfApp.getInstance2(), clazz), serviceConnection, flags);
    }

    public static void bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        try {
            ShowSelfApp.getInstance2().bindService(intent, serviceConnection, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unbindService(ServiceConnection serviceConnection) {
        // This call is not wrapped, so an exception from unbinding, such as for a connection that
        // is not bound, reaches the caller.
        ShowSelfApp.getInstance2().unbindService(serviceConnection);
    }

    public static boolean isServiceRunning(Class<?> clazz) {
        return isServiceRunning(clazz.getName());
    }

    public static boolean isServiceRunning(String name) {
        try {
            ActivityManager manager = (ActivityManager) ShowSelfApp.getInstance2().getSystemService(Context.ACTIVITY_SERVICE);
            // From Android 8.0 the platform returns only the caller's own services here.
            List<ActivityManager.RunningServiceInfo> lisr = manager.getRunningServices(Integer.MAX_VALUE);
            if (lisr == null || lisr.size() == 0) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo runningServiceInfo : lisr) {
                // Matches the full class name as produced by clazz.getName(); any exception yields
                // false.
                if (name.equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

}
