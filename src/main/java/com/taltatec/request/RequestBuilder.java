/*
 * Assembles signed request URLs and JSON bodies. A PendingRequest collects parameters. Its build()
 * resolves a context and session id, removes control keys from the map, builds a nested and a flat
 * JSON form (both stamped by addCommonFields), and then picks a URL builder and body encoding by
 * RequestType. The static buildUrl helpers follow one pattern: the base URL unless the path
 * already contains it, then skeyver, is_android, version and any type-specific extras, then
 * UrlSigner. The static commonParams map is merged into every JSON body.
 */
package com.taltatec.request;

import android.content.Context;
import android.net.Uri;

import com.sjbase.BaseApplication;
import com.taltatec.ApiUrls;
import com.taltatec.DeviceInfo;
import com.taltatec.NetEngine;
import com.taltatec.RequestPayload;
import com.taltatec.hash.UrlSigner;
import com.taltatec.util.DesCrypto;
import com.taltatec.util.NetLog;
import com.taltatec.util.NetworkUtil;
import com.taltatec.util.SessionStore;
import com.taltatec.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class RequestBuilder {

    /**
     * PHP_GET throws inside build(), and that exception is caught and printed, so url stays null.
     */
    public enum RequestType {
        JAVA_GET, JAVA_POST, JAVA_PUT, JAVA_DELETE, PHP_GET, PHP_POST
    }

    /**
     * A shared, mutable map with no synchronization. Its entries are added after the fixed fields,
     * so a key here replaces a fixed field of the same name.
     */
    public static Map<String, Object> commonParams = new HashMap<>();

    public static class PendingRequest {
        private final RequestType type;
        private final String path;
        private final Map<String, Object> params = new HashMap<>();
        private Context context;
        private String sessionId;

        /**
         * built is set before any work is done, so getUrl and getBody stop throwing even when
         * build() fails part way. They then return whatever was assigned, which may be null.
         */
        private boolean built;
        private String url;
        private String body;

        public PendingRequest(RequestType type, String path) {
            this.type = type;
            this.path = path;
            this.built = false;
        }

        public PendingRequest addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public String getBody() {
            if (!built) {
                throw new RuntimeException("you  must call build() first!");
            }
            // body is set only for JAVA_POST, JAVA_PUT and PHP_POST, and stays null for GET and
            // DELETE.
            return body;
        }

        public String getUrl() {
            if (!built) {
                throw new RuntimeException("you  must call build() first!");
            }
            return url;
        }

        /**
         * build() removes NEW_BASE_URL, JAVA_NO_SIGN and, through buildFlatJsonBody,
         * ORIGIN_JSON_STR from params, so these keys never reach the query string or the JSON.
         */
        public PendingRequest build() {
            try {
                built = true;
                if (context == null) {
                    context = BaseApplication.getInstance();
                }
                // The session id comes from NetEngine first. It falls back to the token held by
                // SessionStore when the engine's value is null or empty.
                if (sessionId == null) {
                    RequestPayload session = SessionStore.getSession();
                    sessionId = NetEngine.getInstance().getSessionId();
                    if (sessionId == null || sessionId.equals("")) {
                        sessionId = session.getPayload();
                    }
                }
                String newBaseUrl = null;
                boolean needNewBase = false;
                boolean needSign = true;
                // The value must be a String, or the cast throws and the outer catch leaves url
                // null. An empty value is still removed, but the check below resets needNewBase,
                // so the default base is used.
                if (params.containsKey("NEW_BASE_URL")) {
                    newBaseUrl = (String) params.get("NEW_BASE_URL");
                    params.remove("NEW_BASE_URL");
                    needNewBase = true;
                }
                // Only the presence of the key matters, not its value, and it only affects
                // JAVA_POST and JAVA_PUT. PHP_POST always encrypts its body.
                if (params.containsKey("JAVA_NO_SIGN")) {
                    params.remove("JAVA_NO_SIGN");
                    needSign = false;
                }
                if (StringUtil.isEmpty(newBaseUrl)) {
                    needNewBase = false;
                }
                // buildJsonBody must run first, because buildFlatJsonBody removes ORIGIN_JSON_STR
                // from params. Only PHP_POST uses the form nested under "data". The flat form is
                // used for the JAVA bodies, for signing POST URLs and for the log.
                String bodyParamsJson = getInstance().buildJsonBody(params, sessionId);
                String urlParamsJson = getInstance().buildFlatJsonBody(params, sessionId);
                switch (type) {
                    case JAVA_GET:
                    case JAVA_DELETE:

                        // GET and DELETE put every remaining parameter into the query string,
                        // which is signed without a JSON argument.
                        url = buildUrlWithParams(needNewBase ? newBaseUrl : ApiUrls.javaBaseUrl, context, path, params, sessionId);
                        break;
                    case JAVA_POST:
                    case JAVA_PUT:
                        if (needSign) {
                            // The body is DesCrypto's hex text, but the URL below is signed over
                            // the plain flat JSON, not over the encrypted body.
                            body = DesCrypto.encrypt(urlParamsJson, NetEngine.getInstance().getAesKey());
                        } else {
                            body = urlParamsJson;
                        }
                        url = buildUrlWithToken(needNewBase ? newBaseUrl : ApiUrls.javaBaseUrl, path, urlParamsJson, sessionId);
                        break;
                    case PHP_GET:
                        throw new RuntimeException("PHP_GET method do not implement !");
                    case PHP_POST:
                        body = DesCrypto.encrypt(bodyParamsJson, NetEngine.getInstance().getAesKey());
                        // For PHP_POST the URL is signed over the encrypted body and carries no
                        // accessToken, so the session id is sent only inside the JSON.
                        url = buildUrl(needNewBase ? newBaseUrl : ApiUrls.phpBaseUrl, path, body);
                        break;
                }
                if (NetEngine.getInstance().showLog) {
                    NetLog.log("   requestType  " + type.name());
                    NetLog.log("   requestUrl  " + url);
                    NetLog.log("   requestParams  " + urlParamsJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    private static volatile RequestBuilder instance;

    /**
     * Uses double-checked locking, and the volatile field makes the new instance visible across
     * threads.
     */
    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    public static String buildUrl(String baseUrl, String api, String paramsJson) {
        StringBuilder urlBuilder = new StringBuilder();
        int minRetry = DeviceInfo.getInstance().getMinRetry();
        // The base is added only when the path does not already contain it, so an api value that
        // already includes the base keeps a single copy of it.
        if (!api.contains(baseUrl)) {
            urlBuilder.append(baseUrl);
        }
        urlBuilder.append(api);
        // If the path already has a query string, '&' is used, so the added fields extend it
        // rather than starting a second '?'.
        String keyVer = (api.contains("?")) ? ("&skeyver=") : ("?skeyver=");
        urlBuilder.append(keyVer);
        urlBuilder.append(minRetry);
        urlBuilder.append("&is_android=1");
        urlBuilder.append("&ver=");
        urlBuilder.append(DeviceInfo.getInstance().fetchAppVersion());

        return UrlSigner.signUrl(urlBuilder.toString(), paramsJson);
    }

    /**
     * Same as buildUrl, plus accessToken. StringBuilder appends a null token as the text "null".
     */
    public static String buildUrlWithToken(String baseUrl, String api, String paramsJson, String accessToken) {
        StringBuilder urlBuilder = new StringBuilder();
        int minRetry = DeviceInfo.getInstance().getMinRetry();
        if (!api.contains(baseUrl)) {
            urlBuilder.append(baseUrl);
        }
        urlBuilder.append(api);
        String keyVer = (api.contains("?")) ? ("&skeyver=") : ("?skeyver=");
        urlBuilder.append(keyVer);
        urlBuilder.append(minRetry);
        urlBuilder.append("&is_android=1");
        urlBuilder.append("&accessToken=");
        urlBuilder.append(accessToken);
        urlBuilder.append("&ver=");
        urlBuilder.append(DeviceInfo.getInstance().fetchAppVersion());

        return UrlSigner.signUrl(urlBuilder.toString(), paramsJson);
    }

    /**
     * Values are converted with String.valueOf and then Uri.encode, so a null value becomes
     * "null", while keys are appended without encoding. build() always passes the application
     * context, so activityName is its simple class name.
     */
    public static String buildUrlWithParams(String baseUrl, Context cx, String api, Map<String, Object> params, String accessToken) {
        StringBuilder urlBuilder = new StringBuilder();
        int minRetry = DeviceInfo.getInstance().getMinRetry();
        String activityName = (cx == null) ? ("LoadingActivity") : (cx.getClass().getSimpleName());
        if (!api.contains(baseUrl)) {
            urlBuilder.append(baseUrl);
        }
        urlBuilder.append(api);
        String keyVer = (api.contains("?")) ? ("&skeyver=") : ("?skeyver=");
        urlBuilder.append(keyVer);
        urlBuilder.append(minRetry);
        urlBuilder.append("&is_android=1");
        urlBuilder.append("&accessToken=");
        urlBuilder.append(accessToken);
        urlBuilder.append("&activityName=");
        urlBuilder.append(activityName);
        urlBuilder.append("&ver=");
        urlBuilder.append(DeviceInfo.getInstance().fetchAppVersion());
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.append("&");
                urlBuilder.append(entry.getKey());
                urlBuilder.append("=");
                urlBuilder.append(Uri.encode(String.valueOf(entry.getValue())));
            }
        }

        return UrlSigner.signUrl(urlBuilder.toString());
    }

    /**
     * With ORIGIN_JSON_STR, common fields are added into the caller's JSONObject and it is
     * returned as is, with no other params and no "data" wrapper. Otherwise the params are written
     * after the common fields and override them, and the result is wrapped as {"data": {...}}.
     * Returns null on JSONException.
     */
    public String buildJsonBody(Map<String, Object> params, String sessionid) {
        JSONObject jsonObject;
        String jsonStr = null;
        try {
            if (params.containsKey("ORIGIN_JSON_STR")) {
                jsonObject = (JSONObject) params.get("ORIGIN_JSON_STR");
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                addCommonFields(jsonObject, sessionid);
                return jsonObject.toString();
            }
            jsonObject = new JSONObject();
            addCommonFields(jsonObject, sessionid);
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
            JSONObject openidObj = new JSONObject();
            openidObj.put("data", jsonObject);
            jsonStr = openidObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Like buildJsonBody, but the result is never wrapped. ORIGIN_JSON_STR is removed from params,
     * and the remaining params are merged into that object on top of the common fields.
     */
    public String buildFlatJsonBody(Map<String, Object> params, String sessionid) {
        JSONObject jsonObject = null;
        String jsonStr = null;

        if (params.containsKey("ORIGIN_JSON_STR")) {
            jsonObject = (JSONObject) params.get("ORIGIN_JSON_STR");
            params.remove("ORIGIN_JSON_STR");
        } else {
            jsonObject = new JSONObject();
        }
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            addCommonFields(jsonObject, sessionid);
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * sessionid is written only when it is non-empty. A JSONException stops the method, so any
     * field after the one that failed is skipped.
     */
    public void addCommonFields(JSONObject jsonObject, String sessionid) {
        try {
            BaseApplication application = BaseApplication.getInstance();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            jsonObject.put("longitude", 116.419023);
            jsonObject.put("latitude", 39.975317);
            if (sessionid != null && !sessionid.equals("")) {
                jsonObject.put("sessionid", sessionid);
            }
            jsonObject.put("channelid",  NetEngine.getInstance().getChannelId());
            jsonObject.put("devicetoken", "");
            jsonObject.put("terminal", deviceInfo.getRetryCount());
            jsonObject.put("sysver", deviceInfo.getOsVersion());
            jsonObject.put("appver", deviceInfo.fetchVersionName());
            jsonObject.put("imei", "");
            jsonObject.put("imsi", "");
            jsonObject.put("idfa", deviceInfo.getIdfa());
            jsonObject.put("android_appver", deviceInfo.fetchAppVersion());
            jsonObject.put("mainVersion", deviceInfo.fetchAppVersion());
            jsonObject.put("macaddr", "");
            jsonObject.put("rawmacaddr", deviceInfo.fetchMacAddress());
            jsonObject.put("baidu_userid",  NetEngine.getInstance().getBaiduUserId());
            jsonObject.put("baidu_channelid",  NetEngine.getInstance().getBaiduChannelId());
            jsonObject.put("skeyver", deviceInfo.getMinRetry());
            jsonObject.put("md5", SessionStore.getMd5(application));
            jsonObject.put("gd", deviceInfo.getDeviceId());
            jsonObject.put("nt", NetworkUtil.getNetworkType(application));
            if (commonParams != null && commonParams.size() > 0) {
                for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
                    if (entry != null) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
