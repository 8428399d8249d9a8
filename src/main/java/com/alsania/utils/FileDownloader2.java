/*
 * Downloads a URL into a cache file and hands the file path to a listener, reporting progress
 * along the way. start() delivers at once when the file already exists or another instance is
 * fetching the same URL. Otherwise an AsyncTask connects, claims the URL in the shared
 * downloadingUrls list and writes the file. Back on the UI thread, it releases the claim and
 * delivers the path. A path that does not exist at delivery time is reported as an empty string.
 */
package com.alsania.utils;

import android.os.AsyncTask;
import android.view.View;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FileDownloader2 {
    /**
     * Default folder for the constructors without a saveDir; each file there is named by the MD5
     * of its URL plus the suffix.
     */
    public static final String picsDir = ShowSelfApp.getApp().getCacheDir().getAbsolutePath()+File.separator+"pics";
    public static final String videosDir = ShowSelfApp.getApp().getCacheDir().getAbsolutePath()+File.separator+"videos";
    /**
     * Progress counters, reset by start() and filled by the background task, which reads totalSize
     * from the Content-Length header (-1 when the server sends none).
     */
    private int downloadedSize;
    private int totalSize;
    private String url, suffix, baseName, saveDir;
    private View view;
    private DownloadListener2 callback;
    /**
     * URLs currently being written by any instance; access is guarded by synchronizing on the list
     * itself.
     */
    private static ArrayList<String> downloadingUrls = new ArrayList<>();

    /**
     * Creates picsDir if needed so the file can be written there later.
     */
    public FileDownloader2(String url, String suffix, DownloadListener2 cb) {
        File dir = new File(picsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.url = url;
        this.callback = cb;
        this.suffix = suffix;
        this.baseName = Md5Utils.md5(url);
        this.saveDir = picsDir;
    }

    /** As above, handing the file to the listener's onFileReady together with view. */
    public FileDownloader2(String url, String suffix, ViewDownloadListener cb, View view) {
        this(url, suffix, cb);
        this.view = view;
    }

    /**
     * baseName and saveDir are used as given, and saveDir is created if missing.
     */
    public FileDownloader2(String url, String suffix, String baseName, String saveDir, DownloadListener2 cb) {
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.url = url;
        this.callback = cb;
        this.suffix = suffix;
        this.baseName = baseName;
        this.saveDir = saveDir;
    }

    // 启动下载
    public void start() {
        totalSize = 0;
        downloadedSize = 0;
        if (new File(this.saveDir + File.separator + this.baseName + this.suffix).exists()) {
            deliverResult();
        } else if (isDownloading(url)) {
            deliverResult();
        } else {
            new DownloadTask().execute(url);
        }
    }

    private static boolean isDownloading(String u) {
        synchronized (downloadingUrls) {
            return downloadingUrls.contains(u);
        }
    }

    // 下载结果回调给上层
    private void deliverResult() {
        String filePath = this.saveDir + File.separator + this.baseName + this.suffix;
        if (!new File(filePath).exists()) {
            filePath = "";
        }
        if (this.view == null) {
            callback.filePath(filePath);
        } else {
            // view is set only by the constructor that takes a ViewDownloadListener, so this cast
            // holds whenever view is non-null.
            ViewDownloadListener listener = (ViewDownloadListener) callback;
            listener.onFileReady(filePath, view);
        }
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private boolean claimed;

        // 本方法在后台线程执行，执行实际的下载
        @Override
        protected String doInBackground(String... sUrl) {
            String fileUrl = sUrl[0];
            InputStream input = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(fileUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                input = conn.getInputStream();
                totalSize = conn.getContentLength();
                File outputFile = new File(saveDir + File.separator + baseName + suffix);
                // Checking the file and the list and adding the URL under one lock stops two tasks
                // for the same URL from both writing the file; the task that loses still delivers
                // in onPostExecute.
                synchronized (downloadingUrls) {
                    claimed = !outputFile.exists() && !downloadingUrls.contains(fileUrl);
                    if (claimed) {
                        downloadingUrls.add(fileUrl);
                    }
                }
                if (claimed) {
                    writeToFile(input, outputFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The URL is returned even after an exception, so onPostExecute always clears any entry
            // this task added to the list and delivers a result.
            return fileUrl;
        }

        // 下载完成后，本方法在UI线程中执行
        @Override
        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }

        protected void onDownloadFinished(String targetUrl) {
            // Only the task that added the URL removes it, so a losing task cannot clear another
            // task's claim.
            if (claimed) {
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(targetUrl);
                }
            }
            deliverResult();
        }
    }

    // 将inputStream中的内容写入到outputFile中
    public void writeToFile(InputStream inputStream, File outputFile) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloadedSize += len;
                // Called on the background thread once per read of up to 1024 bytes, and totalSize
                // may be -1.
                callback.updataProgress(totalSize, downloadedSize);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the partial file so that the exists checks do not later take
            // it as complete.
            outputFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface DownloadListener2 {
        void filePath(String path);
        void updataProgress(int totalSize, int downloadSize);
    }

    public interface ViewDownloadListener extends DownloadListener2 {
        void onFileReady(String path, View target);
    }
}
