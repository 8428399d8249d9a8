/*
 * Keeps a local cache of background bitmaps that arrive as a zip archive from a URL looked up by
 * key, and hands the decoded list to a listener. The constructor resolves the key to a URL, wipes
 * the cache of the previously stored value when it has changed, and keeps the resolved URL. load()
 * either downloads and unpacks the archive through ResDownloadTask or, if the unpacked folder
 * already exists, decodes its files on the given executor. Both paths end in loadBitmapsAsync,
 * which posts message 1 so the listener gets the list on the handler's thread. Each cache folder
 * is named by the MD5 of its URL under cacheDir.
 */
package com.alsania.show.utils.screenmsg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StreamFileUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BgListLoader {

    public interface BgListLoadListener {
        void onBgListLoaded(ArrayList<Bitmap> bitmaps);
    }

    /**
     * Root for every cache entry; each URL gets a subfolder named by its MD5, and its transient
     * .restemp and .res files sit beside that folder.
     */
    private static final String cacheDir = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "superScreenMsg";
    private BgListLoadListener listener;
    private final int cacheVersion = 1;
    /**
     * Filled by the executor task in loadBitmapsAsync and read by the handler when message 1
     * arrives; it stays null if the cache folder was never present.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Despite its name, this holds the URL resolved from the key in the constructor, not the key
     * itself.
     */
    private String bgListKey;

    /**
     * Shared by all instances so two loaders for the same URL do not both start a download. A URL
     * is added on the download task's background thread and removed in onPostExecute; while it is
     * listed, load() for it does nothing and that call produces no listener callback.
     */
    private static ArrayList<String> downloadingUrls = new ArrayList();

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this loader; the listener is called on that thread, not on the executor.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    listener.onBgListLoaded(bitmaps);
                    break;
            }
        }
    };


    /**
     * Example: if the stored value for the key differs from what Utils.getConstant now returns,
     * the files under the MD5 folder of the old value are deleted and the new value is stored, so
     * the next load() finds no folder and downloads again. When both match, the existing cache is
     * reused.
     */
    public BgListLoader(String bgListKey) {
        String bgListUrl = Utils.getConstant(bgListKey);
        LogUtil.error("bgList", "bgListKey:" + bgListKey);
        LogUtil.error("bgList", "bgListUrl:" + PrefsStore.getSuperFlyMsg(bgListKey));
        LogUtil.error("bgList", "bgListUtil:" + bgListUrl);
        if (!bgListUrl.equals(PrefsStore.getSuperFlyMsg(bgListKey))) {
            clearCache(PrefsStore.getSuperFlyMsg(bgListKey));
            PrefsStore.saveSuperFlyMsg(bgListKey, bgListUrl);
        }
        // Creating the root here lets the download task write its temp file directly under
        // cacheDir.
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        this.bgListKey = bgListUrl;
    }

    /**
     * The folder check is the only cache test: an existing folder, even an empty one, skips the
     * download and decodes whatever files it holds.
     */
    public void load(ExecutorService executor) {
        String url = bgListKey;
        String cachePath = Md5Utils.md5(url);
        File cacheFolder = new File(cacheDir + File.separator + cachePath);
        if (!cacheFolder.exists()) {
            if (!downloadingUrls.contains(url)) {
                new ResDownloadTask(executor).execute(new String[]{url});
            }
        } else {
            loadBitmapsAsync(executor);
        }
    }


    /**
     * Runs on the executor; message 1 is sent after the loop even when no file decoded, so the
     * listener may get an empty list or, if the folder is missing, the previous value of bitmaps.
     */
    private void loadBitmapsAsync(ExecutorService executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String cachePath = Md5Utils.md5(bgListKey);
                File cacheFolder = new File(cacheDir + File.separator + cachePath);
                if (cacheFolder.exists() && cacheFolder.isDirectory()) {
                    bitmaps = new ArrayList();
                    FileInputStream imageStream;
                    for (File file : cacheFolder.listFiles()) {
                        // Zero-length files are skipped; a file BitmapFactory cannot decode gives
                        // null, which is added as is, and an exception only skips that one file.
                        if (file.length() > 0) {
                            imageStream = null;
                            try {
                                imageStream = new FileInputStream(file);
                                bitmaps.add(BitmapFactory.decodeStream(imageStream));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (imageStream != null) {
                                    try {
                                        imageStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Holds the executor so that, once the download finishes on the main thread, loading continues
     * on the same executor the caller passed to load().
     */
    private class ResDownloadTask extends AsyncTask<String, Void, String> {
        private ExecutorService executor;

        @Override
        protected String doInBackground(String... params) {
            return downloadRes(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onDownloaded(result);
        }

        public ResDownloadTask(ExecutorService executor) {
            this.executor = executor;
        }

        /**
         * Downloads into a temp file named by the URL's MD5, renames it to <md5>.res and unzips it
         * into the folder <md5>, which is the folder load() and loadBitmapsAsync look for. Any
         * failure is printed and swallowed; the URL is still returned so onDownloaded can remove
         * it from downloadingUrls.
         */
        protected String downloadRes(String... params) {
            File targetFile;
            String url = params[0];
            downloadingUrls.add(url);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                File tempFile = new File(cacheDir + File.separator + Md5Utils.md5(url) + "temp.restemp");
                // A leftover temp file from an earlier attempt is removed so copyToFile starts
                // from an empty file.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                StreamFileUtils.copyToFile(inputStream, tempFile);
                // An empty or missing download is not moved or unpacked, so no cache folder
                // appears and a later load() tries again.
                if (tempFile.exists() && tempFile.length() > 0) {
                    // Uses bgListKey rather than url; they are the same string when the task is
                    // started from load().
                    targetFile = new File(cacheDir + File.separator + Md5Utils.md5(bgListKey) + ".res");
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    tempFile.renameTo(targetFile);
                    tempFile.delete();
                    unzipRes(targetFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        /**
         * Runs on the main thread after doInBackground; removing the URL first lets a later load()
         * start a new download if this one left no folder.
         */
        protected void onDownloaded(String url) {
            downloadingUrls.remove(url);
            loadBitmapsAsync(executor);
        }
    }

    /**
     * Deletes only the files directly inside the folder for the given value; the folder itself
     * stays, and File.delete leaves non-empty subfolders in place.
     */
    public static void clearCache(String bgListKey) {
        String cachePath = Md5Utils.md5(bgListKey);
        File cacheFolder = new File(cacheDir + File.separator + cachePath);
        if (cacheFolder.exists()) {
            for (File file : cacheFolder.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * Unpacks into a folder named after resFile with its extension cut off:
     * .../superScreenMsg/<md5>.res yields .../superScreenMsg/<md5>. Entries whose resolved path
     * leaves that folder are skipped, and existing files are overwritten.
     */
    private void unzipRes(File resFile) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(resFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String absolutePath = resFile.getAbsolutePath();
            String targetPath = absolutePath.substring(0, absolutePath.lastIndexOf("."));
            File targetFile = new File(targetPath);
            targetFile.mkdirs();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Directory entries create only their last path level, since mkdir makes a single
                // directory.
                if (zipEntry.isDirectory()) {
                    File entryDir = new File(targetPath + File.separator + zipEntry.getName());
                    if (!isInsideDir(targetFile, entryDir)) {
                        continue;
                    }
                    entryDir.mkdir();
                } else {
                    // For an entry named ../x.png the canonical path lies outside targetFile, so
                    // isInsideDir returns false and the entry is skipped.
                    File entryFile = new File(targetFile, zipEntry.getName());
                    if (!isInsideDir(targetFile, entryFile)) {
                        continue;
                    }
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                    StreamFileUtils.copyToFile(inputStream, entryFile);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // 删除原始zip包
        resFile.delete();
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing. The trailing separator keeps
     * a sibling such as /cache/ab from matching /cache/a; the folder itself also fails the test,
     * since its own path lacks that separator.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }


    /**
     * Can be set before the download or decode finishes; with no listener set, the handler drops
     * message 1.
     */
    public void setListener(BgListLoadListener listener) {
        this.listener = listener;
    }
}
