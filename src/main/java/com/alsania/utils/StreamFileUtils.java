/*
 * Copies an input stream's bytes into a file, either replacing its contents or appending to them.
 * The input stream is closed in every case. Copying reports failure only by deleting the file,
 * while appending returns false and deletes the file only for some errors.
 */
package com.alsania.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件输入流相关工具类
 */
public class StreamFileUtils {

    /**
     * 将输入流中的数据写入到指定文件
     */
    public static final void copyToFile(InputStream inputStream, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            // Opening without the append flag truncates any existing contents before copying.
            fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            // read returns -1 only at end of stream, and len may be less than the buffer, so only
            // len bytes are written.
            while((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            // A copy that fails partway leaves no file, so callers that check the file see the failure.
            file.delete();
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将输入流中的数据追加写入到指定文件的末尾
     */
    public static boolean appendToFile(InputStream inputStream, File file) {
        OutputStream outputStream = null;
        try {
            int BUFFER_SIZE = 1024 * 512;
            // The true flag appends to the end, and the same 512 KB size serves the buffered
            // stream and the read buffer.
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true), BUFFER_SIZE);
            byte[] bytes = new byte[BUFFER_SIZE];
            int len;
            while((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            String exMsg = e.toString();
            // The exception is matched by its text; on these errors the whole file is deleted,
            // including earlier contents.
            if ((exMsg.contains("InterruptedIOException") || exMsg.contains("InterruptedException") || exMsg.contains("SocketException")) &&
                    file != null && file.exists()) {
                file.delete();
            }
            e.printStackTrace();
            return false;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
