package com;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.media.zego.room.ZegoRoomManager;

/**
 * The live-video module's hold on the app: its context, the media keys, the output video size and
 * the effect SDK's licence bag. The licence is the beauty-effect SDK's; no key is made here.
 */
public class AppHolder {

    /** Path of the effect SDK's licence bag: a file name until HomeActivity resolves it. */
    public static String licensePath;

    private static final AppHolder INSTANCE = new AppHolder();

    private Context context;
    private long appId;
    private byte[] appKey;
    private int videoWidth = 540;
    private int videoHeight = 960;
    private Bitmap snapshotImage;
    /** The pushed picture keeps half the screen height (the PK layout). */
    public boolean useHalfHeight;

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the context and names the licence bag; {@code check} asks for an immediate check.
     * The effect SDK refuses every licence here, so the module stays unlicensed.
     */
    public void loadLicense(Context context, String licenseName, boolean check) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        licensePath = licenseName;
    }

    /** Keeps the media keys and hands them to the live engine, whose room logins need them. */
    public void initMedia(long appId, byte[] appKey) {
        this.appId = appId;
        this.appKey = appKey;
        ZegoRoomManager.getInstance().init(appId, appKey);
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return (Application) context;
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    public int getWidth() {
        return videoWidth;
    }

    public int getHeight() {
        return videoHeight;
    }

    /** A still picture stands in for the camera while one is set. */
    public boolean isPlaceholderMode() {
        return snapshotImage != null;
    }

    public Bitmap getSnapshotImage() {
        return snapshotImage;
    }

    public int getPlaceholderImageRes() {
        return 0;
    }

    public int getPlaceholderResId() {
        return getPlaceholderImageRes();
    }

    /** Mix-stream background images preset on the media server; none here. */
    public boolean hasPresetBackground() {
        return false;
    }
}
