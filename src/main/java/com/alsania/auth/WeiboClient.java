/*
 * request and upload both hand their arguments to send, which starts a new thread for each call.
 * That thread runs execute, which adds the account's token and builds either a GET with a query or
 * a request with a body. It then maps the reply to onComplete or, as an AuthException, to onError.
 * resolve rewrites the URL and body chooses between form and multipart encoding. Across calls, the
 * only shared state is the static OkHttpClient; the WeiboApi given at construction supplies the
 * token and is never replaced.
 */
package com.alsania.auth;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a Weibo API request on its own thread with the signed-in account's access token and
 * reports the reply to the ResultCallback on that thread. Whatever host a URL names, the path after
 * its API version ("/2/") goes to WeiboApi.baseUrl. A "pic" parameter naming a file is uploaded as
 * a multipart part; GET puts the parameters in the query.
 */
public class WeiboClient {
    /**
     * resolve keeps only the text after the first match of this marker, which it searches for
     * after the scheme.
     */
    private static final String API_VERSION = "/2/";
    /**
     * One client serves every WeiboClient instance, so all requests share its connection pool and
     * settings.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    private final WeiboApi weiboApi;

    public WeiboClient(WeiboApi weiboApi) {
        this.weiboApi = weiboApi;
    }

    public void request(Context context, String url, WeiboParameters params, String method,
                        ResultCallback callback) {
        send(url, params, method, callback);
    }

    /**
     * request and upload take the same path; a file is sent only when the parameters hold a "pic"
     * key.
     */
    public void upload(Context context, String url, WeiboParameters params, String method,
                       ResultCallback callback) {
        send(url, params, method, callback);
    }

    private void send(final String url, final WeiboParameters params, final String method,
                      final ResultCallback callback) {
        // Every call gets its own thread, so several requests can run at once and finish in any
        // order.
        new Thread("weibo-request") {
            @Override
            public void run() {
                String reply;
                try {
                    reply = execute(url, params, method);
                } catch (AuthException e) {
                    callback.onError(e);
                    return;
                } catch (IOException e) {
                    // An I/O failure becomes an AuthException with code -1; a null message becomes
                    // the text "null" through String.valueOf.
                    callback.onError(new AuthException(String.valueOf(e.getMessage()), -1));
                    return;
                }
                callback.onComplete(reply);
            }
        }.start();
    }

    private String execute(String url, WeiboParameters params, String method) throws IOException {
        Map<String, String> values = params.values;
        // The token is written into the caller's own map, so a reused WeiboParameters still
        // carries it later; a token the caller already put is left unchanged.
        if (!values.containsKey("access_token") && weiboApi.getAccount().getAccessToken() != null) {
            values.put("access_token", weiboApi.getAccount().getAccessToken());
        }
        Request.Builder builder = new Request.Builder();
        // Only GET, in any letter case, sends the values in the query. Every other method is
        // upper-cased and sends them as a form or multipart body.
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl.Builder query = HttpUrl.get(resolve(url)).newBuilder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(query.build()).get();
        } else {
            builder.url(resolve(url)).method(method.toUpperCase(), body(values));
        }
        // try-with-resources closes the response even when an AuthException is thrown from inside
        // the block.
        try (Response response = httpClient.newCall(builder.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (Exception notJson) {
                // a reply other than JSON is reported as it came
            }
            // The JSON error_code is checked before the HTTP status, so a JSON error is reported
            // with its own text and code even on a 200 reply. A failure whose body is not JSON is
            // reported with the raw body and the HTTP code.
            if (json != null && json.has("error_code")) {
                throw new AuthException(json.optString("error"), json.optInt("error_code"));
            }
            if (!response.isSuccessful()) {
                throw new AuthException(text, response.code());
            }
            return text;
        }
    }

    /**
     * Without "pic", every value goes into a url-encoded form. With "pic", the body is multipart
     * and keeps the map's insertion order.
     */
    private static RequestBody body(Map<String, String> values) {
        String pic = values.get("pic");
        if (pic == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : values.entrySet()) {
            if ("pic".equals(e.getKey())) {
                // The "pic" value is a local file path. The part's file name is the path's last
                // segment, and the media type is always image/jpeg.
                File file = new File(pic);
                multipart.addFormDataPart("pic", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file));
            } else {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        return multipart.build();
    }

    /**
     * Example: a URL whose path reads "/2/statuses/show.json" after its host yields baseUrl
     * followed by "statuses/show.json". A URL that already starts with baseUrl, or that has no
     * "/2/", is returned unchanged.
     */
    static String resolve(String url) {
        if (url.startsWith(WeiboApi.baseUrl)) {
            return url;
        }
        int host = url.indexOf("://");
        // The search starts just past "://" when there is one, and at 0 when there is none.
        int version = url.indexOf(API_VERSION, host < 0 ? 0 : host + 3);
        return version < 0 ? url : WeiboApi.baseUrl + url.substring(version + API_VERSION.length());
    }
}
