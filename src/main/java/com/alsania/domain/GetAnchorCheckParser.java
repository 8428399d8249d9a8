/*
 * Turns a response into a HashMap holding the status code and message, plus an AnchorCheckBean
 * under "entity" when the status is 0 and a data object exists. It sets no "connect" entry. A body
 * that is not JSON is caught as JSONException and yields an empty map.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.AnchorCheckBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAnchorCheckParser extends ResponseParser {
    public GetAnchorCheckParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (null != mResponse) {
            return parseToHashMap(mResponse);
        }
        return null;
    }

    /**
     * Returns null when the top-level "status" is absent or not an object, and a map in every
     * other case that does not throw.
     */
    private HashMap<Object, Object> parseToHashMap(String response) {
        HashMap<Object, Object> map = null;
        map = new HashMap<Object, Object>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject status = jsonObject.optJSONObject("status");
            if (status == null)
                return null;

            // A missing code reads as an empty string, so parseInt throws NumberFormatException,
            // which escapes this method.
            int statuscode = Integer.parseInt(status.optString("statuscode"));
            String message = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, message);
            if (statuscode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    AnchorCheckBean anchorCheckBean = new AnchorCheckBean();
                    // Missing data fields fall back to the org.json defaults: status 0, force
                    // false and countdown 0.
                    int estatus = data.optInt("status");
                    boolean force = data.optBoolean("force");
                    long formValidCountdown = data.optLong("formValidCountdown");
                    anchorCheckBean.setStatus(estatus);
                    anchorCheckBean.setForce(force);
                    anchorCheckBean.setFormValidCountdown(formValidCountdown);
                    map.put("entity", anchorCheckBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }
}
