// Stand-in for the CC (dreamwin) video upload SDK: one upload's controls. Nothing goes over the
// network; the app's code only starts, pauses and deletes uploads through it.
package com.dreamwin.upload;

public class CCVideoUploader {
    public void upload() {
    }

    public void pauseUpload() {
    }

    public void deleteUpload() {
    }
}
