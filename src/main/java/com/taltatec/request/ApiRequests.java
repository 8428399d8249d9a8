/*
 * Turns a path and a parameter map into Rx observables of BaseResp for GET, POST and DELETE, and
 * also uploads raw bytes and opens a blocking download stream. Each map-based call passes through
 * buildRequest, which copies the map into a RequestBuilder.PendingRequest and calls build() so
 * that the signed URL, and for POST the body, can be read. Those values then go to the ApiService
 * created by ApiClient. RxUtils.applyLifecycle receives the lifecycle after the observable is
 * created, and the overloads that take no lifecycle pass null.
 */
package com.taltatec.request;

import com.taltatec.api.ApiClient;
import com.taltatec.api.ApiService;
import com.taltatec.body.StringRequestBody;
import com.taltatec.resp.BaseResp;
import com.taltatec.rx.RxUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiRequests {

    public static Observable<BaseResp> get(String path, Map<String, Object> params) {
        return get(path, params, null);
    }

    public static Observable<BaseResp> get(String path, Map<String, Object> params, LifecycleProvider lifecycle) {
        // executeRequest always calls apiService.get. The type only controls how
        // PendingRequest.build shapes the URL, and for JAVA_GET the parameters end up in the query
        // string.
        Observable<BaseResp> result = executeRequest(RequestBuilder.RequestType.JAVA_GET,
                path, params);

        return RxUtils.applyLifecycle(result, lifecycle);
    }

    /** A GET bound to the screen's lifecycle. */
    public static Observable<BaseResp> get2(String path, Map<String, Object> params, LifecycleProvider lifecycle) {
        return get(path, params, lifecycle);
    }

    /**
     * Does the same as get(path, params) and passes a null lifecycle.
     */
    public static Observable<BaseResp> get3(String path, Map<String, Object> params) {
        return get(path, params, null);
    }

    public static Observable<BaseResp> post(String path, Map<String, Object> params) {
        return post(path, params, null);
    }

    public static Observable<BaseResp> post(String path, Map<String, Object> params, LifecycleProvider lifecycle) {
        // The POST body is the flat JSON from PendingRequest. It is encrypted unless the map holds
        // JAVA_NO_SIGN (see executePost).
        Observable<BaseResp> result = executePost(path, params);
        return RxUtils.applyLifecycle(result, lifecycle);
    }


    public static Observable<BaseResp> delete(String path, Map<String, Object> params) {
        return delete(path, params, null);
    }

    public static Observable<BaseResp> delete(String path, Map<String, Object> params, LifecycleProvider lifecycle) {
        // DELETE sends no body, so the parameters travel in the query string, as they do for GET.
        Observable<BaseResp> result = executeDelete(path, params);
        return RxUtils.applyLifecycle(result, lifecycle);
    }

    /**
     * 上传二进制流
     *
     * @param path    接口
     * @param bytes   二进制流
     * @param headers 头信息
     */
    public static Observable<BaseResp> uploadBytes(String path, byte[] bytes, Map<String, Object> headers, LifecycleProvider lifecycle) {
        byte[] bytesTmp = bytes;
        // A null array is replaced with an empty one, so RequestBody.create gets a real array and
        // an empty body is posted.
        if (null == bytesTmp) {
            bytesTmp = new byte[0];
        }
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytesTmp);
        // This call does not use RequestBuilder. The path is used as given, with no common fields
        // or URL signing, and the caller's headers go to postWithHeaders.
        Observable<BaseResp> result = ApiClient.getInstance().createService(ApiService.class).postWithHeaders(headers,
                path, fileReqBody);
        return RxUtils.applyLifecycle(result, lifecycle);
    }

    /**
     * Builds a new OkHttpClient on every call, using the same timeout in seconds for connect, read
     * and write. It runs the GET synchronously on the calling thread and returns the body stream.
     * A network error, a non-success status, a missing body or any other exception gives null
     * instead of a thrown exception.
     */
    public static InputStream downloadStream(String url, int timeout) {
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient
                    .Builder();
            clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = clientBuilder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = okHttpClient.newCall(request);
            InputStream inputStream = null;
            Response response = null;
            try {
                // The IOException is swallowed here, so response stays null and the method falls
                // through to return null.
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On success the response is deliberately left open, because the returned stream reads
            // from it. The caller must close that stream to release the connection.
            if (response != null && response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        inputStream = responseBody.byteStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (response != null) {
                // A response that failed is closed here, because its body is never handed out.
                response.close();
            }
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * params must not be null, since its entry set is iterated. build() must run before getUrl or
     * getBody can be called.
     */
    private static RequestBuilder.PendingRequest buildRequest(
            RequestBuilder.RequestType type,
            String path,
            Map<String, Object> params) {
        RequestBuilder.PendingRequest pendingRequest = new RequestBuilder.PendingRequest(type, path);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            pendingRequest.addParam(entry.getKey(), entry.getValue());
        }
        pendingRequest.build();
        return pendingRequest;
    }

    private static Observable<BaseResp> executeRequest(
            RequestBuilder.RequestType type,
            String path,
            Map<String, Object> params) {
        RequestBuilder.PendingRequest pendingRequest = buildRequest(type, path, params);
        ApiService apiService = ApiClient.getInstance().createService(ApiService.class);
        // Only the URL is used here, because GET-type requests have no body.
        return apiService.get(pendingRequest.getUrl());
    }

    private static Observable<BaseResp> executePost(
            String path,
            Map<String, Object> params) {
        // The body is the flat JSON, encrypted through DesCrypto with NetEngine's getAesKey()
        // value unless JAVA_NO_SIGN was given. The JSON UTF-8 content type is used in both cases.
        RequestBuilder.PendingRequest pendingRequest = buildRequest(RequestBuilder.RequestType.JAVA_POST, path, params);
        StringRequestBody body = new StringRequestBody();
        body.setContent(MediaType.parse("application/json;charset=UTF-8"), pendingRequest.getBody());
        ApiService apiService = ApiClient.getInstance().createService(ApiService.class);
        return apiService.post(pendingRequest.getUrl(), body);
    }

    private static Observable<BaseResp> executeDelete(
            String path,
            Map<String, Object> params) {
        // JAVA_DELETE shares the GET branch of build(), so its URL carries every parameter.
        RequestBuilder.PendingRequest pendingRequest = buildRequest(RequestBuilder.RequestType.JAVA_DELETE, path, params);
        ApiService apiService = ApiClient.getInstance().createService(ApiService.class);
        return apiService.delete(pendingRequest.getUrl());
    }
}
