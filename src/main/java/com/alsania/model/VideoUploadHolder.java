/*
 * Wraps one CCVideoUploader reference in a Serializable object; the reference is null until
 * setUploader is called.
 */
package com.alsania.model;

import com.dreamwin.upload.CCVideoUploader;

import java.io.Serializable;

public class VideoUploadHolder implements Serializable {
    private CCVideoUploader uploader;
    public VideoUploadHolder(){}

    public CCVideoUploader getUploader() {
        return uploader;
    }

    public void setUploader(CCVideoUploader uploader) {
        this.uploader = uploader;
    }
}
