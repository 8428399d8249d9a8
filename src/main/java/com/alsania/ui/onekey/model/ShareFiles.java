package com.alsania.ui.onekey.model;

import java.io.File;

/**
 * Local files handed to a share platform: the file at a path, and the path the platform's request
 * carries for it.
 */
public class ShareFiles {

    public static File getFile(String path) {
        return new File(path);
    }

    public static String getUri(String path) {
        return getFile(path).getAbsolutePath();
    }
}
