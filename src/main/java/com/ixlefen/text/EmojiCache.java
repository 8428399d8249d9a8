/*
 * Keeps shared emoji catalog indexes and a file cache of downloaded emoji. Each URL maps to a file
 * named by its hash, inside an emoji folder under the app cache directory. downloadEmoji fills
 * that cache only when the file is absent.
 */
package com.ixlefen.text;

import com.ixlefen.text.catalog.EmojiCatalog;
import com.sjbase.BaseApplication;
import com.sjbase.util.StreamWriter;
import com.taltatec.hash.UrlHashUtils;
import com.taltatec.request.ApiRequests;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EmojiCache {

    public static HashMap<String, EmojiCatalog> emojiIndex = new LinkedHashMap<>();
    public static HashMap<String, EmojiCatalog> emojiIndexByKey = new LinkedHashMap<>();

    /**
     * Evaluated once when the class loads, so the application instance must already exist by then.
     */
    private static final String cacheDir = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "emoji";

    public static boolean isCached(String url) {
        File file = new File(cachePath(url));
        return file.exists();
    }

    public static String cachePath(String url) {
        return cacheDir + File.separator + UrlHashUtils.hash(url);
    }

    /**
     * 未缓存时下载表情到缓存目录，写入失败则删除残留文件
     */
    public static void downloadEmoji(String url) {
        if (!isCached(url)) {
            InputStream is = ApiRequests.downloadStream(url, 5);
            // A failed download returns without creating the folder or the file.
            if (is == null) {
                return;
            }

            File writeDir = new File(cacheDir);
            if (!writeDir.exists()) {
                writeDir.mkdirs();
            }
            File writeFile = new File(cachePath(url));
            boolean res = StreamWriter.writeStream(is, writeFile);
            // Deleting a partial file keeps isCached from treating it as a finished download.
            if (!res) {
                if (writeFile.exists())
                    writeFile.delete();
            }
        }

    }
}
