package com.alsania.image;

/**
 * Told about an image download (ImageSaver.saveImage): started, failed or saved.
 */
public interface DownloadCallback {

    void onStart();

    void onFail();

    void onSuccess();
}
