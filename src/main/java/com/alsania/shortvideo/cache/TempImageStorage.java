/*
 * Holds one fixed image path in a tempImage folder of the app cache, computed at class load.
 * prepareDirs creates the folder if it is absent and must run before imageFile is non-null.
 */
package com.alsania.shortvideo.cache;

import com.alsania.ui.ShowSelfApp;

import java.io.File;

public class TempImageStorage {
    public static final String tempDir = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath()+ File.separator+"tempImage";
    public static final String imagePath = tempDir + File.separator + "haixiu.jpg";
    public static File imageFile;

    public static void prepareDirs() {
        File dir = new File(tempDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        imageFile = new File(imagePath);
    }
}
