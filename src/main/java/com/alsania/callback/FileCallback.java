package com.alsania.callback;

import java.io.File;

public interface FileCallback {
    /**
     * Receives the image file once it is ready (picked, taken or cropped).
     */
    void onFileReady(File file);
}
