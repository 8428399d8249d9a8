/*
 * Builds the shared OkHttpClient lazily on first use with double-checked locking, using 15 s
 * connect and 30 s read and write timeouts.
 */
package com.alsania.show.utils.download.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that resource and animation downloads share.
 */
public class HttpClientHolder {
    /**
     * Volatile so that a thread skipping the lock never sees a partly built client.
     */
    private static volatile OkHttpClient client;

    private HttpClientHolder() {
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * Another name for getClient that returns the same client.
     */
    public static OkHttpClient getInstance() {
        return getClient();
    }
}
