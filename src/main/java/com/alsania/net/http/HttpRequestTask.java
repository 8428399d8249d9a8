/*
 * Configures one HTTP request through chained setters and then runs it with OkHttp, reporting the
 * outcome to a ResultCallback. send builds a fresh client with the task's timeouts and turns
 * requestType and bodyType into a GET, or into a POST whose body comes from the params map as form
 * fields or a JSON object. It then either enqueues the call or executes it on the calling thread.
 * Successful responses reach onSuccess as one String or as a (length, stream) pair, depending on
 * returnType, and failures reach onFailure with -1. executeGet is a separate blocking GET that
 * returns the raw Response, or null when anything throws.
 */
package com.alsania.net.http;

import com.alsania.net.ApiClient;
import com.alsania.ui.ShowSelfApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpRequestTask {

    /**
     * send switches on these strings by equality, so the setters must be given exactly one of
     * these constants.
     */
    public static final String RETURN_TYPE_STRING = "RETURN_TYPE_STRING";
    public static final String RETURN_TYPE_STREAM = "RETURN_TYPE_STREAM";
    public static final String REQUEST_TYPE_GET = "REQUEST_TYPE_GET";
    public static final String REQUEST_TYPE_POST = "REQUEST_TYPE_POST";
    public static final String REQUEST_BODY_FORM = "REQUEST_BODY_FORM";
    public static final String REQUEST_BODY_JSON = "REQUEST_BODY_JSON";


    /**
     * When false, send runs the call with execute and blocks the calling thread until the response
     * arrives, so it must be called off Android's main thread.
     */
    private boolean async = true;
    /**
     * Timeouts are in seconds; a value of 0 skips the builder call and leaves OkHttp's own default
     * in place, whereas passing 0 to OkHttp itself would mean no timeout.
     */
    private int connectTimeoutSec = 5;
    private int readTimeoutSec = 5;
    private int writeTimeoutSec = 5;

    private String url = "";
    private String returnType = RETURN_TYPE_STRING;
    private String requestType = REQUEST_TYPE_GET;
    /**
     * Keys are cast to String for both body types. Form values are cast to String too, so any
     * other value type throws ClassCastException, which send reports as onFailure(-1). JSON values
     * go into the JSONObject as given.
     */
    private Map<Object, Object> params = new HashMap<>();
    private String bodyType = REQUEST_BODY_JSON;
    /**
     * Read only by the asynchronous JSON branch of send; the synchronous branch never adds the
     * common parameters.
     */
    private boolean withCommonParams = false;


    public HttpRequestTask() {
    }



    /**
     * Every setter returns this, so calls can be chained before send.
     */
    public HttpRequestTask setReturnType(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public HttpRequestTask setRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public HttpRequestTask setAsync(boolean async) {
        this.async = async;
        return this;
    }


    public HttpRequestTask setConnectTimeout(int connectTimeoutSec) {
        this.connectTimeoutSec = connectTimeoutSec;
        return this;
    }

    public HttpRequestTask setReadTimeout(int readTimeoutSec) {
        this.readTimeoutSec = readTimeoutSec;
        return this;
    }

    public HttpRequestTask setWriteTimeout(int writeTimeoutSec) {
        this.writeTimeoutSec = writeTimeoutSec;
        return this;
    }

    /**
     * The string goes straight to Request.Builder.url, which throws IllegalArgumentException for
     * text that is not an http or https URL; send catches that and calls onFailure(-1).
     */
    public HttpRequestTask setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Any exception raised while building the client or request, or during a synchronous call, is
     * caught at the end and turned into onFailure(-1); a null callback is tolerated throughout.
     */
    public void send(final ResultCallback callback) {
        try {
            // A new client is built for each send, so tasks share no connection pool or
            // dispatcher.
            OkHttpClient.Builder ok =  new OkHttpClient.Builder();
            if (connectTimeoutSec != 0) {
                ok.connectTimeout(connectTimeoutSec, TimeUnit.SECONDS);
            }
            if (readTimeoutSec != 0) {
                ok.readTimeout(readTimeoutSec, TimeUnit.SECONDS);
            }
            if (writeTimeoutSec != 0) {
                ok.writeTimeout(writeTimeoutSec, TimeUnit.SECONDS);
            }
            OkHttpClient client = ok.build();

            if (async) {
                Request request = null;
                switch (requestType) {
                    case REQUEST_TYPE_GET:
                        request = new Request.Builder()
                                .url(url)
                                .get()
                                .build();
                        break;
                    case REQUEST_TYPE_POST:
                        switch (bodyType) {
                            case REQUEST_BODY_FORM:
                                FormBody.Builder bodyBuilder = new FormBody.Builder();
                                Set<Map.Entry<Object, Object>> entrySet = params.entrySet();
                                for (Map.Entry<Object, Object> item : entrySet) {
                                    bodyBuilder.add((String) item.getKey(), (String) item.getValue());
                                }
                                FormBody body = bodyBuilder.build();
                                request = new Request.Builder()
                                        .url(url)
                                        .post(body)
                                        .build();
                                break;
                            case REQUEST_BODY_JSON:
                                String JSON = "application/json; charset=utf-8";
                                JSONObject pr = new JSONObject();
                                Set<Map.Entry<Object, Object>> entrySet1 = params.entrySet();
                                for (Map.Entry<Object, Object> item : entrySet1) {
                                    pr.put((String) item.getKey(), item.getValue());
                                }
                                // The common parameters are nested under the "data" key, which
                                // replaces any entry of that name already copied from params.
                                if (withCommonParams) {
                                    ApiClient api = ApiClient.getInstance();
                                    JSONObject commonParams = new JSONObject();
                                    api.addLocationAndSession(commonParams, true, true, false, ShowSelfApp.getContext());
                                    pr.put("data", commonParams);
                                }
                                // FormBody.create is the static RequestBody.create reached through
                                // the subclass, so the body is the raw JSON text with the JSON
                                // media type, not form-encoded data.
                                RequestBody body1 = FormBody.create(MediaType.parse(JSON), pr.toString());
                                request = new Request.Builder()
                                        .url(url)
                                        .post(body1)
                                        .build();
                                break;
                        }
                        break;
                }

                // enqueue returns at once and both callbacks below run on an OkHttp background
                // thread, so a callback that touches views must switch to the main thread itself.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level errors, such as timeouts or refused connections, land here
                        // with code -1 and an empty string.
                        if (callback != null)
                            callback.onFailure(-1,"");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // OkHttp calls this for every HTTP status, including 4xx and 5xx, and the
                        // body is passed on without looking at the status, so an error page also
                        // arrives through onSuccess.
                        switch (returnType) {
                            case RETURN_TYPE_STRING:
                                // string() reads the whole body into memory and closes it.
                                if (callback != null)
                                    callback.onSuccess(response.body().string());
                                break;
                            case RETURN_TYPE_STREAM:
                                // contentLength is -1 when the server sends no length, and the
                                // stream stays open, so the receiver owns it and must close it.
                                if (callback != null)
                                    callback.onSuccess(response.body().contentLength(), response.body().byteStream());
                                break;
                        }
                    }
                });
            } else {
                // Builds the request the same way as the asynchronous branch, except that
                // withCommonParams is ignored.
                Response response = null;
                Request request = null;
                switch (requestType) {
                    case REQUEST_TYPE_GET:
                        request = new Request.Builder()
                                .url(url)
                                .get()
                                .build();
                        break;
                    case REQUEST_TYPE_POST:
                        switch (bodyType) {
                            case REQUEST_BODY_FORM:
                                FormBody.Builder bodyBuilder = new FormBody.Builder();
                                Set<Map.Entry<Object, Object>> entrySet = params.entrySet();
                                for (Map.Entry<Object, Object> item : entrySet) {
                                    bodyBuilder.add((String) item.getKey(), (String) item.getValue());
                                }
                                FormBody body = bodyBuilder.build();
                                request = new Request.Builder()
                                        .url(url)
                                        .post(body)
                                        .build();
                                break;
                            case REQUEST_BODY_JSON:
                                String JSON = "application/json; charset=utf-8";
                                JSONObject pr = new JSONObject();
                                Set<Map.Entry<Object, Object>> entrySet1 = params.entrySet();
                                for (Map.Entry<Object, Object> item : entrySet1) {
                                    pr.put((String) item.getKey(), item.getValue());
                                }
                                RequestBody body1 = FormBody.create(MediaType.parse(JSON), pr.toString());
                                request = new Request.Builder()
                                        .url(url)
                                        .post(body1)
                                        .build();
                                break;
                        }
                        break;
                }
                // execute blocks until the response headers arrive or a timeout fires.
                response = client.newCall(request).execute();
                switch (returnType) {
                    case RETURN_TYPE_STRING:
                        if (callback != null)
                            callback.onSuccess(response.body().string());
                        break;
                    case RETURN_TYPE_STREAM:
                        if (callback != null)
                            callback.onSuccess(response.body().contentLength(), response.body().byteStream());
                        break;
                }
            }
        } catch (Exception e) {
            // In the asynchronous branch, only failures before enqueue reach this catch, while
            // later errors arrive through the Callback. This path passes only -1, whereas the
            // Callback's onFailure also passes "".
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(-1);
        }

    }

    /**
     * Ignores requestType, params and any callback: it always runs a blocking GET on url with the
     * task's timeouts and returns null on any exception, and the caller must close a non-null
     * Response.
     */
    public Response executeGet() {
        try {
            OkHttpClient.Builder ok =  new OkHttpClient.Builder();
            if (connectTimeoutSec != 0) {
                ok.connectTimeout(connectTimeoutSec, TimeUnit.SECONDS);
            }
            if (readTimeoutSec != 0) {
                ok.readTimeout(readTimeoutSec, TimeUnit.SECONDS);
            }
            if (writeTimeoutSec != 0) {
                ok.writeTimeout(writeTimeoutSec, TimeUnit.SECONDS);
            }
            OkHttpClient client = ok.build();
            return client.newCall(new Request.Builder().url(url).get().build()).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
