/*
 * Network and stream helpers built on OkHttp. downloadStream fetches an http(s) url synchronously
 * and hands back the body stream, copyToFile writes a stream to a file and closes both streams,
 * and isEmpty is the null-or-empty test used elsewhere in rendering.
 */
package com.jalmeza.render;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class StreamUtils {

    /**
     * Returns null for an empty or non-http url, a failed call or an unsuccessful status, and
     * otherwise returns the open body stream. That stream is the caller's to close, which also
     * releases the response. timeout is in seconds and applies to connect, read and write. The
     * call blocks, so it must run off the Android main thread.
     */
    public static InputStream downloadStream(final String url, int timeout) {
        try {
            if (isEmpty(url)) {
                return null;
            }

            if (!url.startsWith("http") && !url.startsWith("https")) {
                return null;
            }

            // Each call builds a new client, so the timeouts apply only to this request.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.SECONDS);//设置连接超时时间
            builder.readTimeout(timeout, TimeUnit.SECONDS);//设置读取超时时间
            builder.writeTimeout(timeout, TimeUnit.SECONDS);//设置写入超时时间

            OkHttpClient client = builder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(request);
            Response response = null;

            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            ResponseBody responseBody = null;

            if (response != null && response.isSuccessful()) {
                responseBody = response.body();
            } else if (response != null) {
                // An unsuccessful response is closed right away, since its body is never returned.
                response.close();
            }

            InputStream inputStream = null;

            if (responseBody != null) {
                try {
                    inputStream = responseBody.byteStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and closes both streams in finally.
     * Failures are only printed, so a partly written file can remain.
     */
    public static void copyToFile(InputStream input, File file) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only null or zero length counts as empty; whitespace does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

}
