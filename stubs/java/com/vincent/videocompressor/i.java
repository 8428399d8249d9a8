package com.vincent.videocompressor;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the video compressor (com.vincent.videocompressor), which no registry serves, as its callers name it: a(path, durationMs, listener) prepares a video for sending on a
 * worker thread and a() cancels what is pending. Transcoding is the device codec's job and is not rebuilt: the
 * source file is handed on uncompressed (b false), and a missing file reports failure through a().
 */
public final class i {

    public interface a_2 {
        void a(e result);

        void a();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Future<?> pending;

    private i() {
    }

    public static synchronized void a(final String path, long durationMs, final a_2 listener) {
        pending = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (path != null && new File(path).isFile()) {
                    listener.a(new e(false, path));
                } else {
                    listener.a();
                }
            }
        });
    }

    public static synchronized void a() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }
}
