package com.alsania.utils;

/**
 * Downloads a file into a folder under a given name, under the name and listener the beauty
 * props use; FileDownloader2 does the download. onSuccess hears the saved file's path, only
 * when the file is there; onProgress hears the size and the percentage done.
 */
public class FileDownloader extends FileDownloader2 {

    public interface Listener2 {
        void onProgress(long totalByte, int progress);

        void onSuccess(String filePath);
    }

    public FileDownloader(String url, String suffix, String baseName, String saveDir, final Listener2 listener) {
        super(url, suffix, baseName, saveDir, new DownloadListener2() {
            @Override
            public void filePath(String path) {
                if (path != null && !path.isEmpty()) {
                    listener.onSuccess(path);
                }
            }

            @Override
            public void updataProgress(int totalSize, int downloadSize) {
                listener.onProgress(totalSize, totalSize > 0 ? (int) (downloadSize * 100L / totalSize) : 0);
            }
        });
    }
}
