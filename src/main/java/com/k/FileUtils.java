/*
 * File helpers that recursively delete a folder's contents and copy an asset tree into a
 * destination directory. copyAssets treats any asset path with children as a directory, recurses
 * into it, and hands leaf assets to copyStream. copyStream skips files that already exist.
 */
package com.k;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * Deletes everything inside the folder, depth first, but leaves the folder itself. It returns
     * true whatever the individual delete() calls report.
     */
    public static boolean deleteDirectory(File floder) {
        if (!floder.exists()){
            return true;
        }

        for (File file : floder.listFiles()) {
            if (file.isDirectory()) {

                deleteDirectory(file);
                // The recursive call empties the subdirectory first, because File.delete() fails
                // on a non-empty directory.
                file.delete();
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return true;
    }

    public static void copyAssets(AssetManager am, String assetPath, String destDir) throws IOException {
        // An asset path with no listed children is treated as a file, so an empty asset directory
        // would be opened as a file.
        if (FileUtils.isAssetDirectory(am, assetPath)) {
            File target = new File(destDir + File.separator + assetPath);
            if (!target.exists()) {
                if (!target.mkdirs()) {
                    throw new IllegalStateException("");
                }
            }
            String[] children = am.list(assetPath);
            for (String child : children) {
                Log.e("", "-- 开始下载文件 " + child + "     ");
                copyAssets(am, assetPath + "" + child, destDir);
            }
            Log.e("", "-- 下载文件结束 ");
        } else {
            // The target mirrors the asset path under destDir, e.g. asset a/b.txt goes to
            // destDir/a/b.txt.
            copyStream(am.open(assetPath), new File(destDir, assetPath));
        }
    }
    public static boolean isAssetDirectory(AssetManager am, String assetPath) {
        try {
            String[] children = am.list(assetPath);
            return children != null && children.length > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    public static void copyStream(InputStream inputStream, File file) throws IOException {
        // Existing files are never overwritten, so repeated runs copy only missing files, and a
        // file left partly written by an earlier failure stays as it is.
        if (file.exists()) {
            return;
        }

        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        FileOutputStream fos = new FileOutputStream(file);

        try {
            byte[] buff = new byte[4096];
            int length;
            // read() returns -1 at end of stream, so the loop stops there; a read of 0 bytes
            // writes nothing.
            while ((length = inputStream.read(buff)) >= 0) {
                fos.write(buff, 0, length);
            }
        } finally {
            fos.flush();
            try {
                // Forces the data to the storage device before closing; a failure here is ignored,
                // so the copy still counts as done.
                fos.getFD().sync();
            } catch (IOException e) {
            }
            fos.close();
        }
    }
}
