/*
 * Stores the push setup as keys in the private "push" SharedPreferences file: the tap action, the
 * small icon resource and the device type. Static getters read them back, with fallbacks when a
 * key is unset. Setters use commit, so each write finishes on the calling thread before the method
 * returns.
 */
package com.melvirex.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sssp.pushsdklibrary.R;

public class PushPreferences {

    public static void setAction(Context context, String action) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("action", action);
        editor.commit();
    }

    /**
     * NotificationHelper builds its tap intent from this value, so setAction decides which
     * activity opens when the notification is tapped.
     */
    public static String getAction(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        return sharedPreferences.getString("action", "");
    }

    public static void setLogo(Context context, int logo) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("logo", logo);
        editor.commit();
    }

    public static int getLogo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // Falls back to a drawable bundled with the library when setLogo was never called.
        return sharedPreferences.getInt("logo", R.drawable.upsdk_cancel_bg);
    }

    public static void setDeviceType(Context context, int device_type) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("device_type", device_type);
        editor.commit();
    }

    public static int getDeviceType(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // -1 marks that no device type has been stored.
        return sharedPreferences.getInt("device_type", -1);
    }
}
