package com.alsania.show.utils.download.io;

import com.alsania.ui.activity.UpdateAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a download stream to a file and reports whole-percent progress when the length is known.
 */
public class FileDownloader {

    private FileDownloader() {
    }

    /**
     * Copies in to file and closes both. contentLength <= 0 means unknown, and then no progress is
     * reported. A failure deletes the partial file and is thrown on.
     */
    public static void saveToFile(InputStream in, File file, long contentLength,
                                  UpdateAppActivity.ProgressListener listener) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long written = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (listener != null && contentLength > 0) {
                    int percent = (int) (written * 100 / contentLength);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                out = null;
            }
            file.delete();
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }
}
