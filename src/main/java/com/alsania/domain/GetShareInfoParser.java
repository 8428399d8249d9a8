/*
 * Parses a share-info response. After the connect flag and status entries, a zero status code with
 * a data object leads to a ShareNewInfoBean under "shareNewInfoBean", but only when
 * ShareNewInfoBean.jsonToBean returns non-null for that data.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShareInfoParser extends ResponseParser {

    public GetShareInfoParser() {
        super(2);
    }
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {

                    // optJSONObject does not throw here, so a missing data object just leaves the
                    // bean key out and keeps the status entries.
                    JSONObject data = jObject.optJSONObject("data");
                    if (null != data){
                        ShareNewInfoBean shareNewInfoBean = new ShareNewInfoBean();
                        // jsonToBean runs twice on the same data: once to test for null, and a
                        // second time for the value that is actually stored.
                        if (ShareNewInfoBean.jsonToBean(data) != null){
                            backdata.put("shareNewInfoBean",ShareNewInfoBean.jsonToBean(data));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return backdata;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseEmoji(mResponse);
    }
}
