/*
 * Loads a whole asset file into a String by copying it in 4 KB chunks and decoding it as UTF-8;
 * any failure is logged and gives null.
 */
package com.media.laifeng.handler;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a shader source from the app's assets; an unreadable file gives null.
 */
public class ShaderAssets {
    public static String readAsset(Context context, String path) {
        // Try-with-resources closes the stream on both the success and the error path.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("ShaderAssets", "cannot read " + path + ": " + e);
            return null;
        }
    }
}
