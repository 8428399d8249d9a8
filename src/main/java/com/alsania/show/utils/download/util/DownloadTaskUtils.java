/*
 * download creates an OkHttp call and records it under its URL so that getCall and cancelAll can
 * find it. fetch then streams the body to the .tmp file, checking for interruption, posting
 * progress and throttling as it goes. On success the temp file replaces the target, is unzipped if
 * asked, and the callback is told the byte count. Any failure, cancellation included, deletes the
 * temp file and reports through onFailure. The call's entry is removed from the map whether the
 * download succeeds or fails.
 */
package com.alsania.show.utils.download.util;

import com.alsania.show.event.CodeEvent;
import com.alsania.show.utils.download.callback.DownloadCallback;
import com.alsania.show.utils.download.http.HttpClientHolder;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one download on the calling thread. The file is written under a .tmp name and renamed when
 * complete. unzip extracts a package into the folder of the same name (the archive is removed);
 * limit caps the speed so that a background download leaves the room's stream its bandwidth;
 * notify posts CodeEvent(0, tag, percent) as the percentage grows.
 */
public class DownloadTaskUtils {
    /** Bytes per second while limited. */
    private static final long LIMIT_BYTES_PER_SECOND = 512 * 1024;
    /**
     * Keyed by URL, so a second download of the same URL replaces the first entry in the map while
     * both run.
     */
    private static final Map<String, Call> calls = new HashMap<>();

    private DownloadTaskUtils() {
    }

    public static void download(String tag, String url, String savePath, boolean unzip, boolean limit,
                                boolean notify, DownloadCallback callback) {
        Call call = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build());
        synchronized (calls) {
            calls.put(url, call);
        }
        File target = new File(savePath);
        File temp = new File(savePath + ".tmp");
        try {
            long length = fetch(call, tag, temp, limit, notify);
            // The old target is removed first so that the rename can take its place.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
            if (unzip) {
                Utils.unzipAndDelete(target);
            }
            callback.onSuccess(length);
        } catch (Exception e) {
            // Only the temp file is removed here. A target that was already renamed, for example
            // before an unzip failure, stays on disk.
            temp.delete();
            callback.onFailure(e);
        } finally {
            synchronized (calls) {
                // The entry is removed only if it is still this call, so a later download of the
                // same URL keeps its own entry.
                if (calls.get(url) == call) {
                    calls.remove(url);
                }
            }
        }
    }

    private static long fetch(Call call, String tag, File temp, boolean limit, boolean notify)
            throws IOException, InterruptedException {
        File parent = temp.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Blocks the calling thread; cancel() makes this or the following reads throw an
        // IOException.
        Response response = call.execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long written = 0;
            int lastPercent = -1;
            long start = System.currentTimeMillis();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per chunk, so interrupting the thread stops the copy at the
                    // next chunk.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("download interrupted");
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    if (notify && total > 0) {
                        int percent = (int) (written * 100 / total);
                        // 100 is never posted here. For example, with a total of 1000 bytes, 250
                        // bytes written posts 25, and a further read that still rounds to 25 posts
                        // nothing.
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            EventBus.getDefault().post(new CodeEvent(0, tag, percent));
                        }
                    }
                    if (limit) {
                        // The target time for the bytes written so far is the start time plus
                        // written * 1000 / 524288 ms. For example, after 1,048,576 bytes the
                        // target is start + 2000 ms, so if 1500 ms have passed the thread sleeps
                        // 500 ms.
                        long due = start + written * 1000 / LIMIT_BYTES_PER_SECOND;
                        long wait = due - System.currentTimeMillis();
                        if (wait > 0) {
                            Thread.sleep(wait);
                        }
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
            // Returns the bytes actually written, which may differ from the Content-Length
            // reported by the body.
            return written;
        } finally {
            // The response is closed on every path, including errors thrown while writing.
            response.close();
        }
    }

    /** The running download of url, or null. */
    public static Call getCall(String url) {
        synchronized (calls) {
            return calls.get(url);
        }
    }

    /** Cancels every running download; each one then fails. */
    public static void cancelAll() {
        List<Call> running;
        synchronized (calls) {
            // The calls are copied under the lock and cancelled outside it, since each cancelled
            // download's finally block takes the same lock to remove its entry.
            running = new ArrayList<>(calls.values());
        }
        for (Call call : running) {
            call.cancel();
        }
    }
}
