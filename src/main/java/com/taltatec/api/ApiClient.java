/*
 * Builds one shared Retrofit instance on top of OkHttp and hands out service proxies from it. The
 * constructor adds the response interceptor, the SSL socket factory and hostname verifier from
 * NetworkUtil, a 10-second connect timeout, a JSON converter and an RxJava2 call adapter, and
 * binds all of it to ApiUrls.baseUrl. getInstance creates the client lazily, so the base URL is
 * read only once, at first use.
 */
package com.taltatec.api;

import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.interceptor.ResponseInterceptor;
import com.taltatec.resp.converter.JsonConverterFactory;
import com.taltatec.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private Retrofit retrofit;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-constructed client.
     */
    public static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        boolean debug = NetEngine.getInstance().showLog;

        client.addInterceptor(new ResponseInterceptor());

        SSLContext sslContext = NetworkUtil.createSslContext();
        // When no context can be built, OkHttp keeps its default socket factory and trust checks.
        if (sslContext != null) {
            client.sslSocketFactory(sslContext.getSocketFactory(), NetworkUtil.trustManager);
        }

        client.hostnameVerifier(NetworkUtil.hostnameVerifier);

        //设置超时时间
        client.connectTimeout(10, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiUrls.baseUrl)
                .build();
    }

    /**
     * Each call asks Retrofit for a new proxy of the given annotated interface, such as
     * ApiService, and all proxies share this client and base URL.
     */
    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }
}
