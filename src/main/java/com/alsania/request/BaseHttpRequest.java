/*
 * Sends one HTTP request through an AsyncHttpClient that is built once and shared by every
 * instance, and hands the parsed result to a RequestListener on a Handler. Each send method first
 * checks connectivity, then builds the URL and body from RequestParams and queues a GET, DELETE or
 * POST. Both library callbacks feed the same pipeline: a success body without the text "status" is
 * decrypted, parseBody runs it through ContextManager, the ResponseParser, the onParsed hook and
 * the session check, and deliverResult posts the outcome. Server failures and local errors become
 * a generic error JSON that is parsed the same way. The listener, handler, url and requestHandle
 * fields belong to the instance and are overwritten by each send.
 */
package com.alsania.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.netdiagnose.log.NetDiagnoseLogger;
import com.alsania.context.ContextManager;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LogUtil;
import com.alsania.utils.UrlUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequest {

    protected Context context;
    protected String url;
    protected RequestParams requestParams;
    /**
     * Set by each send method and read when a result is posted; a null listener means results are
     * dropped.
     */
    protected RequestListener listener;
    /**
     * Handle of the request in flight, used by cancel; each send replaces it.
     */
    protected RequestHandle requestHandle;
    protected ResponseParser parser;
    /**
     * Posts to the UI thread; used whenever a caller passes no handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handler the current send delivers on; null until the first send sets it.
     */
    private Handler handler;
    /**
     * Created once by getClient and shared by every instance of this class.
     */
    static AsyncHttpClient sharedClient;

    /**
     * The parser must not be null: parseBody calls it on every result without a check.
     */
    public BaseHttpRequest(String url, RequestParams requestParams,
                           ResponseParser parser,
                           Context context) {
        this.url = url;
        this.requestParams = requestParams;
        this.parser = parser;
        this.context = context;
    }

    /**
     * Id 1 is built by ApiClient.buildUrl and every other id by buildUrlV2, so convertString(p, 2)
     * returns buildUrlV2(p).
     */
    public static String
    convertString(String param1,int id) {
        if (id == 1) {
            return ApiClient.getInstance().buildUrl(param1);
        } else {
            return ApiClient.getInstance().buildUrlV2(param1);
        }
    }

    /** The URL of a path: id 1 is the v2 host, any other id the legacy host. */
    public static String buildUrl(String path, int id) {
        return convertString(path, id);
    }

    /**
     * Builds the client on the first call while holding the class lock, then re-applies the
     * ContextManager headers on every call, so each send picks up their current values.
     */
    public static synchronized AsyncHttpClient getClient(final Context context) {
        if (sharedClient == null) {
            AsyncHttpClient client = null;
            try {
                client = new AsyncHttpClient(true, 80, 443) {
                    // each request keeps its connection in a context of its own (reading the shared one's
                    // cookies): in the one shared context a request could take up another's released one
                    @Override
                    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext shared, HttpUriRequest request,
                                                                   String type, ResponseHandlerInterface handler, Context context) {
                        return super.newAsyncHttpRequest(client, new BasicHttpContext(shared), request, type, handler, context);
                    }
                };
                // Stored before the setters below run; the lock keeps other callers waiting until
                // they finish. If construction throws, the field stays null and the next call
                // tries again.
                sharedClient = client;
                // The timeouts take milliseconds, so a default of 30 seconds becomes 30000.
                client.setConnectTimeout(SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
                client.setResponseTimeout(SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
                client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
                // The parts are joined with no separator: prefix "App/", release "12" and model
                // "Pixel" give "App/12Pixel".
                String ua = ConnectionManager.userAgentPrefix + "" + android.os.Build.VERSION.RELEASE + "" + android.os.Build.MODEL;
                client.setUserAgent(ua);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        applyDefaultHeaders();
        return sharedClient;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }
    /**
     * Returns false only when offline, after the offline error has already been handed to
     * deliverResult. True means the request was queued and its result will come through the
     * callbacks below. Results are always posted on the main thread.
     */
    public final boolean sendGet(RequestListener listener) {
        this.listener = listener;
        handler = mainHandler;
        // checkNetwork returns null when connected; otherwise it returns an error JSON string,
        // which is parsed like a server body.
        String error = checkNetwork();
        if (error != null) {
            Object result = parseBody(error);
            deliverResult(result);
            return false;
        }
        // The field is rewritten in place, so a second send on the same instance processes the
        // already processed URL.
        url = UrlUtils.processUrl(url);
        LogUtil.error("EnBaseHttpRequest -- requestUrl", url);
        requestHandle = getClient(context).get(context, url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseBody, Throwable error) {
                Object result;
                LogUtil.error("EnBaseHttpRequest", "Request Url: " + url
                        + "\n-----> onFailure :\n" + responseBody);
                // The server body is only logged; parseFailure parses the generic error JSON in
                // its place.
                result = parseFailure(responseBody);
                deliverResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
                Object result;
                String res = responseBody;
                // A body containing the text "status" is taken as plain JSON. Any other non-null
                // body is decrypted with the native key, and a failed decrypt becomes null before
                // parsing.
                if (res != null && !res.contains("status")) {
                    try {
                        res = com.alsania.crypto.CryptoHelper.decrypt(responseBody,
                                Utils.getNativeKey());
                    } catch (Exception e) {
                        res = null;
                    }
                }
                LogUtil.error("EnBaseHttpRequest === ", res);
                result = parseBody(res);
                LogUtil.info("EnBaseHttpRequest", "Request Url: " + url
                        + "\n-----> onSuccess :\n" + res);
                deliverResult(result);
            }
        });
        return true;
    }

    /**
     * Same flow as sendGet but with an HTTP DELETE; the URL gets the same processing and results
     * are posted on the main thread.
     */
    public final boolean sendDelete(RequestListener listener) {
        this.listener = listener;
        handler = mainHandler;
        String error = checkNetwork();
        if (error != null) {
            Object result = parseBody(error);
            deliverResult(result);
            return false;
        }
        url = UrlUtils.processUrl(url);
        requestHandle = getClient(context).delete(context,
                url, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        Object result;
                        LogUtil.error("EnBaseHttpRequest", "Request Url: " + url + "\n-----> onFailure :\n" + responseBody);
                        result = parseFailure(responseBody);
                        deliverResult(result);
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        Object result;
                        String res = responseBody;
                        if (res != null && !res.contains("status")) {
                            try {
                                res = com.alsania.crypto.CryptoHelper.decrypt(responseBody, Utils.getNativeKey());
                            } catch (Exception e) {
                                res = null;
                            }
                        }
                        result = parseBody(res);
                        LogUtil.info("EnBaseHttpRequest", "Request Url: " + url + "\n-----> onSuccess :\n" + res);
                        deliverResult(result);
                    }
                }

        );
        return true;
    }

    /**
     * Posts the params as a multipart form. The URL is processed together with a JSON rendering of
     * the params, and a null handler falls back to the main thread.
     */
    public final boolean sendMultipartWithHandler(RequestListener listener, Handler handler) {
        this.listener = listener;
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = mainHandler;
        }
        String error = checkNetwork();
        if (error != null) {
            Object result = parseBody(error);
            deliverResult(result);
            return false;
        }
        // buildJsonString returns null if building the JSON fails, and processUrl then receives
        // that null.
        String json = buildJsonString(requestParams);
        url = UrlUtils.processUrl(url, json);
        HttpEntity entity = buildFormEntity(requestParams);
        if (entity == null) {
            Object result = parseFailure((String) null);
            deliverResult(result);
            return false;
        }
        requestHandle = getClient(context).post(context, url, entity, "multipart/form-data",
                new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Object result;
                LogUtil.error("EnBaseHttpRequest", "Request Url: " + url + "\n-----> onFailure :\n" + responseBody);
                result = parseFailure(responseBody);
                deliverResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
                Object result;
                String res = responseBody;
                if (res != null && !res.contains("status")) {
                    try {
                        res = com.alsania.crypto.CryptoHelper.decrypt(responseBody,
                                Utils.getNativeKey());
                    } catch (Exception e) {
                        res = null;
                    }
                }
                result = parseBody(res);
                LogUtil.info("EnBaseHttpRequest", "Request Url: " + url
                        + "\n-----> onSuccess :\n" + res);
                deliverResult(result);
            }
        });
        return true;
    }
    /**
     * Like sendMultipartWithHandler, but the body is the encrypted JSON from buildJsonEntity, sent
     * with content type application/json. A null entity, caused by a JSON error, a failed
     * encryption or a missing file, delivers the generic error and returns false.
     */
    public final boolean sendJsonWithHandler(RequestListener listener, Handler handler) {
        this.listener = listener;
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = mainHandler;
        }
        Object result;
        String check = checkNetwork();
        if (check != null) {
            result = parseBody(check);
            deliverResult(result);
            return false;
        }
        // The JSON is built twice, once here for the URL and again inside buildJsonEntity for the
        // body, so addLocationAndSession runs twice per send.
        String json = buildJsonString(requestParams);
        url = UrlUtils.processUrl(url, json);
        MultipartEntity entity = buildJsonEntity(url, requestParams);
        if (entity == null) {
            result = parseFailure((String) null);
            deliverResult(result);
            return false;
        }

        requestHandle = getClient(context).post(context, url, entity, "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error) {
                        Object result;
                        LogUtil.error("EnBaseHttpRequest", "Request Url: " + url
                                + "\n-----> onFailure :\n" + responseBody);
                        result = parseFailure(responseBody);
                        deliverResult(result);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                        Object result;
                        String res = responseBody;
                        if (res != null && !res.contains("status")) {
                            try {
                                res = com.alsania.crypto.CryptoHelper.decrypt(responseBody,
                                        Utils.getNativeKey());
                            } catch (Exception e) {
                                res = null;
                            }
                        }
                        result = parseBody(res);
                        LogUtil.info("EnBaseHttpRequest", "Request Url: " + url
                                + "\n-----> onSuccess :\n" + res);
                        deliverResult(result);
                    }
                });
        return true;
    }
    /**
     * Delivers on the main thread.
     */
    public final boolean sendJson(RequestListener listener) {
        return sendJsonWithHandler(listener, mainHandler);
    }

    /**
     * sendPost and executeWithMainHandler below are both the JSON send.
     */
    public final boolean sendPost(RequestListener listener) {
        return sendJson(listener);
    }

    public final boolean executeWithMainHandler(RequestListener listener) {
        return sendJson(listener);
    }

    /**
     * send and execute below are both sendGet.
     */
    public final boolean send(RequestListener listener) {
        return sendGet(listener);
    }

    public final boolean execute(RequestListener listener) {
        return sendGet(listener);
    }

    /**
     * Delivers on the main thread.
     */
    public final boolean sendMultipart(RequestListener listener) {
        return sendMultipartWithHandler(listener, mainHandler);
    }

    /**
     * A multipart form post like sendMultipartWithHandler, but the stored URL is sent without a
     * processUrl step. Failures and decrypt errors are also reported to NetDiagnoseLogger along
     * with the status code.
     */
    public final boolean sendFormWithHandler(RequestListener listener, Handler handler) {
        this.listener = listener;
        if (handler != null) {
            this.handler = handler;
        } else {
            this.handler = mainHandler;
        }
        String error = checkNetwork();
        if (error != null) {
            Object result = parseBody(error);
            deliverResult(result);
            return false;
        }
        HttpEntity entity = buildFormEntity(requestParams);
        if (entity == null) {
            Object result = parseFailure((String) null);
            deliverResult(result);
            return false;
        }
        requestHandle = getClient(context).post(context, url, entity, "multipart/form-data",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        LogUtil.debug("NetworkMsg", url);
                        LogUtil.error("EnBaseHttpRequest", "Request Url: " + url + "\n-----> onFailure :\n" + responseBody);
                        Object result = parseFailure(responseBody);
                        deliverResult(result);
                        logThrowable(statusCode, error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                        Object result;
                        String res = responseBody;
                        if (res != null && !res.contains("status")) {
                            try {
                                res = com.alsania.crypto.CryptoHelper.decrypt(responseBody,
                                        Utils.getNativeKey());
                            } catch (Exception e) {
                                res = null;
                                // statusCode here is the HTTP success code, because the error came
                                // from local decryption.
                                logException(statusCode, e);
                            }
                        }
                        result = parseBody(res);
                        LogUtil.info("EnBaseHttpRequest", "Request Url: " + url
                                + "\n-----> onSuccess :\n" + res);
                        deliverResult(result);
                    }
                }
        );
        return true;
    }

    /**
     * Posts rather than calls, so the listener always runs on the handler's thread. When a send is
     * made on that same thread, as with mainHandler from the UI, even an offline error reaches the
     * listener only after the send has returned. Nothing is delivered if the listener or handler
     * is null.
     */
    void deliverResult(final Object result) {
        if (listener != null && handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onRequestFinish(BaseHttpRequest.this, result);
                }
            });
        }
    }

    /**
     * Runs on a new thread so the caller does not wait. cancel(true) may interrupt a running
     * request, and clearing the handle makes a second cancel do nothing.
     */
    public final void cancel() {
        new Thread(new Runnable() {
            public void run() {
                if (requestHandle != null) {
                    requestHandle.cancel(true);
                    requestHandle = null;
                }
            }
        }).start();
    }

    /**
     * Lets classes in this package run a body through the same parsing pipeline a response takes.
     */
    Object handleResponse(String response) {
        return parseBody(response);
    }

    /**
     * Ignores the response text, as parseFailure does.
     */
    Object getLocalErrorResponse(String response) {
        return parseFailure(response);
    }

    /**
     * Logs the response text and then discards it, parsing the generic network error instead, so
     * every failure maps to the same status.
     */
    private Object parseFailure(String response) {
        LogUtil.debug("NetworkMsg", response);
        String res = buildErrorString();
        return parseBody(res);
    }

    /**
     * The steps run in order: ContextManager, the parser, the onParsed hook, then the session
     * check. A throw in the first two leaves result null, and null is returned. A throw after
     * parsing replaces the result as described at the catch.
     */
    private Object parseBody(String response) {
        LogUtil.debug("NetworkMsg", response);
        String res;
        Object result = null;
        res = Utils.returnSelf(response);
        try {
            ContextManager.pushFromJson(res);
            result = parser.parseResponse(res);
            onParsed(result);
            dispatchStatus(result);
        } catch (Exception e) {
            // A JSONObject result is replaced by the nested status error from buildErrorJson, and
            // a HashMap by a flat map with code -1000. A result of any other type, such as a
            // String from the string parser, is kept.
            if (result instanceof JSONObject) {
                result = buildErrorJson();
            } else if (result instanceof HashMap) {
                HashMap<Object, Object> body = new HashMap<Object, Object>();
                result = body;
                body.put(ApiEndpoints.statusCodeKey, -1000);
                body.put(ApiEndpoints.messageKey, context.getResources().getString(R.string.network_cannot_use));
            }
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hook for subclasses, run after parsing and before dispatchStatus; a throw here makes
     * parseBody replace the result.
     */
    protected void onParsed(Object result) {
    }

    /**
     * Turns a parsed result into a status map for ApiClient.checkSessionExpired; a null result is
     * first replaced by the error JSON. A JSONObject must hold top-level "statuscode" and
     * "message" or the map stays null. A non-numeric code throws NumberFormatException up to
     * parseBody. A HashMap is passed through unchanged, and any other type gives null.
     */
    public final void dispatchStatus(Object data) {
        Object ret = data;
        if (ret == null) {
            ret = buildErrorJson();
        }
        HashMap<Object, Object> status = null;
        if (ret instanceof JSONObject) {
            JSONObject json = (JSONObject) ret;
            HashMap<Object, Object> parsed = new HashMap<>();
            try {
                int statuscode = Integer.parseInt(json.getString("statuscode"));
                String message = json.getString("message");
                parsed.put(ApiEndpoints.statusCodeKey, statuscode);
                parsed.put(ApiEndpoints.messageKey, message);
                status = parsed;
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else if (ret instanceof HashMap) {
            status = (HashMap<Object, Object>) ret;
        }
        ApiClient.getInstance().checkSessionExpired(status, context);
    }

    /**
     * Merges jsonData if present, the location and session fields, and every non-null param into
     * one object wrapped as data. Params are put last, so they override same-named keys set
     * earlier. For example, jsonData {"a":1} with param b="x" gives {"data":{"a":1,...,"b":"x"}}.
     * Returns null on a JSONException.
     */
    private String buildJsonString(RequestParams requestParams) {
        JSONObject mJsonObject;
        String mString = null;
        try {
            if (requestParams.getJsonData() != null) {
                mJsonObject = new JSONObject(requestParams.getJsonData());
            } else {
                mJsonObject = new JSONObject();
            }
            ApiClient.getInstance().addLocationAndSession(mJsonObject, true, true, true, context);
            for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
                String key = entry.getKey();
                Object v = entry.getValue();
                if (key != null && v != null) {
                    mJsonObject.put(key, v);
                }
            }
            JSONObject json = new JSONObject();
            json.put("data", mJsonObject);
            mString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mString;
    }

    /**
     * The body holds the non-null params as UTF-8 text parts, followed by the file parts in list
     * order. Missing or empty files are skipped without notice, so the returned entity is never
     * null.
     */
    private HttpEntity buildFormEntity(RequestParams requestParams) {
        MultipartEntity entity = new MultipartEntity();
        //add text params
        for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
            String key = entry.getKey();
            Object v = entry.getValue();
            if (key != null && v != null) {
                try {
                    // Values must be Strings: this cast throws ClassCastException for an Integer,
                    // Boolean, Double or JSONArray put into the params.
                    entity.addPart(key, new StringBody((String) v, Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        //add file part
        for (RequestParams.FilePart filePart : requestParams.getFileParts()) {
            File f = new File(filePart.filePath);
            if (!f.exists() || f.length() <= 0) {
                continue;
            }
            FileBody body = new FileBody(f, filePart.fileName);
            entity.addPart(filePart.name, body);
        }
        return entity;
    }

    /**
     * Builds the same data-wrapped JSON as buildJsonString, encrypts it with the native key and
     * adds it as the single text part "jsonstr", followed by the file parts. Returns null if the
     * JSON cannot be built or encryption throws.
     */
    private MultipartEntity buildJsonEntity(String url, RequestParams requestParams) {


        MultipartEntity entity = new MultipartEntity();
        //add text params
        String json = null;
        JSONObject mJsonObject;
        try {
            if (requestParams.getJsonData() != null) {
                mJsonObject = new JSONObject(requestParams.getJsonData());
            } else {
                mJsonObject = new JSONObject();
            }
            ApiClient.getInstance().addLocationAndSession(mJsonObject, true, true, true, context);
            for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
                String key = entry.getKey();
                Object v = entry.getValue();

                if (key != null && v != null) {
                    mJsonObject.put(key, v);
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", mJsonObject);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if (json == null) {
            return null;
        }
        LogUtil.debug("EnBaseHttpRequest", "Request Url: " + url + "\n------ Body :\n" + json);
        try {
            json = com.alsania.crypto.CryptoHelper.encrypt(json, Utils.getNativeKey());
        } catch (Exception e) {
            return null;
        }
        try {
            entity.addPart("jsonstr", new StringBody(json, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //add file part; a missing or empty file invalidates the whole entity
        for (RequestParams.FilePart filePart : requestParams.getFileParts()) {
            File f = new File(filePart.filePath);
            if (!f.exists() || f.length() <= 0) {
                entity = null;
                continue;
            }
            FileBody body = new FileBody(f, filePart.fileName);
            // Once a bad file has nulled the entity, later files are still checked but never
            // added.
            if (entity != null) {
                entity.addPart(filePart.name, body);
            }
        }
        return entity;
    }

    /**
     * Returns null when connected. Otherwise it returns a JSON string whose "status" object holds
     * code -1000 and the no-connectivity message under the ApiEndpoints keys, and the send methods
     * parse it as if the server had sent it.
     */
    private String checkNetwork() {
        if (!Utils.isNetworkConnected(context)) {
            JSONObject mJsonObject = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiEndpoints.statusCodeKey, -1000);
                status.put(ApiEndpoints.messageKey, context.getResources().getString(R.string.no_connectivity_internet));
                mJsonObject.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mJsonObject.toString();
        }
        return null;
    }

    /**
     * Same shape as the offline body, but with the network_cannot_use message taken from the
     * application-wide resources, so it does not need this instance's context. Returns null only
     * on a JSONException.
     */
    private JSONObject buildErrorJson() {
        JSONObject mJsonObject = new JSONObject();
        JSONObject status = new JSONObject();

        try {
            status.put(ApiEndpoints.statusCodeKey, -1000);
            status.put(ApiEndpoints.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.network_cannot_use));
            mJsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mJsonObject;
    }

    /**
     * Feeds parseFailure; gives the empty string when buildErrorJson returns null.
     */
    private String buildErrorString() {
        JSONObject error = buildErrorJson();
        return error != null ? error.toString() : "";
    }

    /**
     * Copies every header ContextManager returns onto the shared client. AsyncHttpClient keeps
     * client headers in a map, so a repeated key replaces the earlier value, while a key that
     * collectAll no longer returns stays set.
     */
    private static void applyDefaultHeaders() {
        HashMap<String, String> ctx = ContextManager.collectAll();
        if (ctx != null) {
            for (Map.Entry<String, String> entry : ctx.entrySet()) {
                sharedClient.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The empty-string prefix turns a null message into the text "null".
     */
    public void logThrowable(int statusCode,Throwable throwable) {
        if(throwable!=null){
            NetDiagnoseLogger.log(statusCode,""+throwable.getMessage(),url,"EnBaseHttpRequest");
        }
    }

    /**
     * Unlike logThrowable, a null message is passed on as null.
     */
    public void logException(int statusCode,Exception exception){
        if(exception!=null) {
            NetDiagnoseLogger.log(statusCode,exception.getMessage(),url,"EnBaseHttpRequest");
        }
    }
}
