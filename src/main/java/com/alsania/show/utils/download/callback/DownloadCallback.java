package com.alsania.show.utils.download.callback;

/**
 * Result of one DownloadTaskUtils.download call; it is called on the downloading thread.
 */
public interface DownloadCallback {

    /** The file is complete at its save path; length is the number of bytes written. */
    void onSuccess(long length);

    /** The download failed or was cancelled; the partial file is gone. */
    void onFailure(Exception e);
}
