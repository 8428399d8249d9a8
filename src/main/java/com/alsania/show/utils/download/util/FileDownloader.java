package com.alsania.show.utils.download.util;

import android.text.TextUtils;

import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Md5Utils;

import java.io.File;

/**
 * Where downloaded resources live: games under downloadDir/game, preloaded files under
 * downloadDir/preload, each named by the MD5 of its URL plus the URL's file extension.
 */
public class FileDownloader {
    public static final String downloadDir = ShowSelfApp.getApp().getCacheDir().getAbsolutePath()
            + File.separator + "download";
    private static final String gameDir = downloadDir + File.separator + "game";
    private static final String preloadDir = downloadDir + File.separator + "preload";

    private FileDownloader() {
    }

    /** Makes the download folders. */
    public static void init() {
        new File(gameDir).mkdirs();
        new File(preloadDir).mkdirs();
    }

    /** The tag stored for a finished game download, e.g. code 12 version 3 gives "12_3". */
    public static String buildVersionTag(String code, int version) {
        return code + "_" + version;
    }

    public static String getGameFilePath(String url) {
        return gameDir + File.separator + fileName(url);
    }

    public static String getPreloadFilePath(String url) {
        return preloadDir + File.separator + fileName(url);
    }

    /** The local file of a preload item, or null when it has no URL. */
    public static File getPreloadFile(PreLoadResourceInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) return null;
        return new File(info.sourceType == 1 ? getGameFilePath(info.url) : getPreloadFilePath(info.url));
    }

    /** Deletes what dir holds; the folder itself goes too when deleteSelf is set. */
    public static void clearDirectory(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    clearDirectory(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    private static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String extension = dot > slash ? path.substring(dot) : "";
        return Md5Utils.md5(url) + extension;
    }
}
