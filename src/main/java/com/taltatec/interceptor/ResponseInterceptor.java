/*
 * Runs on every call made through the shared client. It rewrites the request headers, then reads
 * the whole response body into a string so the body can be inspected and handed on again. Text
 * that does not contain "status" is treated as ciphertext and replaced with DesCrypto.decrypt
 * using the key from NetEngine. The status code comes from status.statuscode or from a top-level
 * statuscode; a matching code calls NetEngine.reload, but the response is still returned. Any
 * failure in reading, decrypting or parsing is printed and then ignored.
 */
package com.taltatec.interceptor;

import android.os.Build;

import com.taltatec.DeviceInfo;
import com.taltatec.NetEngine;
import com.taltatec.request.context.PageContextStack;
import com.taltatec.util.DesCrypto;
import com.taltatec.util.NetLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Adds the User-Agent and page context headers to requests, decrypts encrypted
 * responses and triggers a reload on certain status codes.
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(final Chain chain) throws IOException {
        //从上下文拿取参数设置请求头
        HashMap<String, String> pageContextParams = PageContextStack.getAllParams();
        // Removing the header first means exactly one User-Agent is sent: the fixed prefix, app
        // version name, Android release and device model, joined by underscores.
        Request.Builder builder = chain.request()
                .newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "showself_A_" +
                        DeviceInfo.getInstance().fetchVersionName() + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
        if (pageContextParams.size() > 0) {
            Iterator<Map.Entry<String, String>> it = pageContextParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // addHeader appends, so a page parameter whose name is already present adds a
                // second value instead of replacing the first.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Response response = chain.proceed(builder.build());
        String responseStr = "";
        // This type is kept when there is no body, and the forwarded body is then an empty string.
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        try {
            if (response.body() != null) {
                // string() consumes the body, which is why a fresh body is built before returning.
                responseStr = response.body().string();
                mediaType = response.body().contentType();
            }
            // The check is a plain substring test: {"statuscode":0} contains "status" and is kept
            // as is.
            if (responseStr != null && !responseStr.contains("status")) {
                responseStr = DesCrypto.decrypt(responseStr, NetEngine.getInstance().getAesKey());
            }
            if (NetEngine.getInstance().showLog) {
                NetLog.log("   response  " + responseStr);
            }
            JSONObject jsonObject = new JSONObject(responseStr);
            // A missing code reads as 0, which does not trigger a reload.
            int statusCode = jsonObject.optJSONObject("status") == null ? jsonObject.optInt("statuscode")
                    : jsonObject.optJSONObject("status").optInt("statuscode");
            if (statusCode == -998 || statusCode == -100 || statusCode == -10001) {
                NetEngine.getInstance().reload();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers receive the decrypted text. If decryption fails, they get the raw text; if
        // reading fails, they get an empty string.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, responseStr))
                .build();
    }
}
