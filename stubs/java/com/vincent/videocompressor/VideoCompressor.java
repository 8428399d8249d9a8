package com.vincent.videocompressor;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the video compressor (com.vincent.videocompressor), which no registry serves, named
 * by its use: compress(path, durationMs, listener) prepares a video for sending on a worker thread
 * and cancel() cancels what is pending. Transcoding is the device codec's job and is not rebuilt:
 * the source file is handed on uncompressed (compressed false), and a missing file reports failure
 * through onFailed().
 */
public final class VideoCompressor {

    public interface Listener {
        void onCompressed(CompressResult result);

        void onFailed();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Future<?> pending;

    private VideoCompressor() {
    }

    public static synchronized void compress(final String path, long durationMs, final Listener listener) {
        pending = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (path != null && new File(path).isFile()) {
                    listener.onCompressed(new CompressResult(false, path));
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    public static synchronized void cancel() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }
}
