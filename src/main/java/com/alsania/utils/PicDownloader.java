/*
 * Resolves a picture URL to a file in a "pics" folder under the app cache, named by the URL's hash
 * plus a suffix, and reports that path to a listener. start() answers at once through onComplete
 * when the file already exists. Otherwise it hands the URL to a DownloadTask, unless the URL is
 * already listed in the shared downloadingUrls, in which case this listener hears nothing.
 * writeToFile copies a stream into a file and reports the running byte count.
 */
package com.alsania.utils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PicDownloader {
    /**
     * Computed once, at class load, so ShowSelfApp.getInstance() must already be usable by then.
     */
    private final static String picsDir = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "pics";

    static ArrayList downloadingUrls = new ArrayList();

    private DownloadListener listener;

    private String url;

    int index;

    private int downloadedBytes;

    /** The size the server gives for the file being fetched; -1 when it gives none. */
    int contentLength;

    String fileSuffix, urlHash;


    String cacheDirPath;

    public PicDownloader(String url, String fileSuffix, DownloadListener listener) {
        File cacheDir = new File(picsDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.url = url;
        this.listener = listener;
        this.fileSuffix = fileSuffix;
        urlHash = CacheKeyUtils.hash(this.url);
        cacheDirPath = picsDir;
    }

    final void onDownloaded() {
        String path = cacheDirPath + File.separator + urlHash + fileSuffix;
        listener.onComplete(path);
    }

    /**
     * Resets the counters so that a reused instance reports progress from zero again.
     */
    public void start() {
    	index=0;
    	downloadedBytes=0;
        // use the cached file if present, otherwise download unless already in progress
        if(new File(cacheDirPath + File.separator + urlHash + fileSuffix).exists()) {
            onDownloaded();
        } else {
            if (!downloadingUrls.contains(url))
                new DownloadTask(this).execute(url);
        }
    }

    public void writeToFile(InputStream in, File file) {

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            int count = 0;
            byte[] tmp = new byte[1024 * 1];
            while ((count = in.read(tmp)) != -1) {
                out.write(tmp, 0, count);
                // Counted per chunk of up to 1024 bytes. A read or write error stops the copy and
                // is only printed, leaving a partial file behind; both streams are still closed.
                downloadedBytes += count;
                listener.onProgress(index, downloadedBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
