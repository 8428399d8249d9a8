// Stand-in for the CC (dreamwin) video upload SDK: one upload's controls and what it tells its
// caller. Nothing goes over the network: an upload of an existing file completes at once through
// the listener, with its whole size as progress and a video id made from the file's name (the same
// name gives the same id); a missing file fails with "FileNotExist".
package com.dreamwin.upload;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CCVideoUploader {

    /** What an upload tells its caller. */
    public interface UploadListener {
        void onProgress(long uploaded, long total, String videoId);

        void onCompleted(String videoId);

        void onFailed(String videoId, String message);
    }

    private final String path;
    private final UploadListener listener;

    public CCVideoUploader(String path, UploadListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void upload() {
        File video = new File(path);
        String videoId = UUID.nameUUIDFromBytes(video.getName().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        if (!video.isFile()) {
            listener.onFailed(videoId, "FileNotExist");
            return;
        }
        listener.onProgress(video.length(), video.length(), videoId);
        listener.onCompleted(videoId);
    }

    public void pauseUpload() {
    }

    public void deleteUpload() {
    }
}
