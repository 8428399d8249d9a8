package com.sjbase.util;

import android.view.View;

import com.alsania.utils.FileDownloader2;

/**
 * Downloads a file for a view under the base module's name: FileDownloader2 fetches and caches it,
 * then hands its path and the view to the listener.
 */
public class MediaDownloader {
    private final FileDownloader2 downloader;

    public MediaDownloader(String url, String suffix, final ViewDownloadListener listener, View view) {
        downloader = new FileDownloader2(url, suffix, new FileDownloader2.ViewDownloadListener() {
            @Override
            public void onFileReady(String path, View target) {
                listener.onFileReady(path, target);
            }

            @Override
            public void filePath(String path) {
                listener.onComplete(path);
            }

            @Override
            public void updataProgress(int totalSize, int downloadSize) {
                listener.onProgress(downloadSize, totalSize);
            }
        }, view);
    }

    public void start() {
        downloader.start();
    }

    public interface ViewDownloadListener {
        void onFileReady(String filePath, View v);

        void onProgress(int progress, int totalSize);

        void onComplete(String result);
    }
}
