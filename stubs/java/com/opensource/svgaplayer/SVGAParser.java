// Stand-in for the SVGA player's parser (com.opensource.svgaplayer): it reads an animation file from the app's
// assets, a URL or a stream on a worker thread and reports on the main thread: onComplete with the file's bytes, or
// onError when it can't be read. The animation itself is not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "SVGAParser");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses an animation from the app's assets, by its asset path. */
    public void parse(String assetName, ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = context.getAssets().open(assetName)) {
                complete(readAll(in), callback);
            } catch (IOException e) {
                fail(callback);
            }
        });
    }

    /** Parses an animation downloaded from a URL. */
    public void parse(URL url, ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = url.openStream()) {
                complete(readAll(in), callback);
            } catch (IOException e) {
                fail(callback);
            }
        });
    }

    /** Parses an animation from a stream; cacheKey names it; closeInputStream closes the stream when done. */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        WORKER.execute(() -> {
            try {
                complete(readAll(inputStream), callback);
            } catch (IOException e) {
                fail(callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void complete(byte[] data, ParseCompletion callback) {
        if (data.length == 0) {
            fail(callback);
            return;
        }
        mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity(data)));
    }

    private void fail(ParseCompletion callback) {
        mainHandler.post(callback::onError);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
