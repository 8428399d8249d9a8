/*
 * Keeps two values in the private "user" shared preferences: whether resources were copied, and
 * the app version code they were copied for. One instance is shared process-wide and created
 * lazily.
 */
package com.media.bytedeffect.presenter;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    private static volatile UserPrefs instance;
    private SharedPreferences prefs;

    /**
     * Only the first caller's context is used.
     */
    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;
    }

    public int getVersionCode() {
        // 0 when never stored.
        return prefs.getInt("versionCode", 0);
    }

    public void setVersionCode(int versionCode) {
        // apply() writes to disk in the background, while a read right after already sees the new
        // value.
        prefs.edit().putInt("versionCode", versionCode).apply();
    }

    public boolean isResourceReady() {
        // false until a copy has been marked as done.
        return prefs.getBoolean("resource", false);
    }

    public void setResourceReady(boolean ready) {
        prefs.edit().putBoolean("resource", ready).apply();
    }
}
