/*
 * Turns every Retrofit response body into a BaseResp, whatever type T the call declares. The body
 * text is decrypted when needed, and its status is read from either a nested or a top-level
 * layout. The data field is kept as JSON text and the full text as originalResp.
 */
package com.taltatec.resp.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.taltatec.NetEngine;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.Status;
import com.taltatec.util.DesCrypto;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public class BodyResponseConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Gson and adapter are not stored; the result is always a BaseResp, so calls must declare
     * BaseResp as their result type.
     */
    public BodyResponseConverter(Gson gson, TypeAdapter<T> adapter) {
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    @SuppressWarnings("unchecked")
    public T parseBody(ResponseBody body) throws IOException {
        String jsonStr = body.string();
        BaseResp baseResp = new BaseResp();
        try {
            // 不含status字段的响应体为加密数据，先解密
            if(jsonStr != null && !jsonStr.contains("status")){
                jsonStr = DesCrypto.decrypt(jsonStr, NetEngine.getInstance().getAesKey());
            }

            JSONObject mJsonObject = new JSONObject(jsonStr);
            Status mStatus = new Status();
            // There are two layouts: {"status":{"statuscode":1,"message":"x"}} or a flat
            // {"statuscode":0,"message":"ok"}.
            if (mJsonObject.optJSONObject("status") == null) {
                mStatus.statuscode = mJsonObject.optInt("statuscode");
                mStatus.message = mJsonObject.optString("message");
            } else {
                mStatus.statuscode = mJsonObject.getJSONObject("status").optInt("statuscode");
                mStatus.message = mJsonObject.getJSONObject("status").optString("message");
            }
            baseResp.setStatus(mStatus);
            baseResp.originalResp = jsonStr;
            if (!mJsonObject.isNull("data")) {
                baseResp.setData(mJsonObject.get("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Status stays unset when parsing fails before it is built; originalResp keeps the
            // text reached so far, still encrypted if decryption threw.
            baseResp.originalResp = jsonStr;
        }
        body.close();
        return (T) baseResp;
    }
}
