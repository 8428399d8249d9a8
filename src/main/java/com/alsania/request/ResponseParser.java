/*
 * Turns a response body into the form a request asked for, chosen by the type given to the
 * constructor: a flat JSONObject, a flat HashMap, or the body string unchanged. The two structured
 * forms read "statuscode" and "message" from the nested status object, and the JSONObject form
 * also copies the data object when the code is 0. A body that fails to parse becomes code -1000
 * with the network_cannot_use message. mResponse holds the current body, so one instance must not
 * parse two bodies at once.
 */
package com.alsania.request;

import com.alsania.net.ApiEndpoints;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    final public static String DATA_KEY = "data";

    final public static String STATUS_KEY = "status";

    final public static int HTTP_PARSER_JSON_OBJ_TYPE = 1;

    final public static int HTTP_PARSER_HASH_MAP_TYPE = 2;

    final public static int HTTP_PARSER_JSON_STR_TYPE = 3;

    protected String mResponse;

    private int mParserType;

    /**
     * An unknown type makes parseResponse return null.
     */
    public ResponseParser(int parserType) {
        mParserType = parserType;
    }

    public Object parseResponse(String response) {
        mResponse = response;
        if (mParserType == HTTP_PARSER_JSON_OBJ_TYPE) {
            return parseResponseToJSONObj();
        } else if (mParserType == HTTP_PARSER_HASH_MAP_TYPE) {
            return parseResponseToHashMap();
        } else if (mParserType == HTTP_PARSER_JSON_STR_TYPE) {
            return response;
        } else {
            return null;
        }
    }

    /**
     * For example, {"status":{"statuscode":"3","message":"bad"}} gives {statusCodeKey: 3,
     * messageKey: "bad"}; data is never copied. A missing status or malformed JSON gives the -1000
     * map, while a non-numeric statuscode throws NumberFormatException out of this method.
     */
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> response = new HashMap<Object, Object>();
        try {
            JSONObject jsonObj = new JSONObject(mResponse);
            JSONObject status = jsonObj.getJSONObject
                    (STATUS_KEY);
            if (status == null) {
                return null;
            }
            int code = Integer.parseInt(status.getString("statuscode"));
            String msg = status.getString("message");
            response.put(ApiEndpoints.statusCodeKey, code);
            response.put(ApiEndpoints.messageKey, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null) {
            response = new HashMap<Object, Object>();
            response.put(ApiEndpoints.statusCodeKey, -1000);
            response.put(ApiEndpoints.messageKey, ShowSelfApp.getContext()
                    .getResources().getString(R.string.network_cannot_use));
        }
        return response;
    }

    /**
     * For example, {"status":{"statuscode":0,"message":"ok"},"data":{"id":5}} gives
     * {statusCodeKey: 0, messageKey: "ok", data: {"id":5}}. getString accepts a number or a
     * string, so 0 and "0" both parse.
     */
    protected JSONObject parseResponseToJSONObj() {
        JSONObject jsonObj = null;
       JSONObject status = null;
        try {
            JSONObject originJsonObj = new JSONObject(mResponse);
            status = originJsonObj.getJSONObject
                            (STATUS_KEY);
            if (status == null) {
                return null;
            }
            jsonObj = new JSONObject();
            int code = Integer.parseInt(status.getString("statuscode"));
            String msg = status.getString("message");
            jsonObj.put(ApiEndpoints.statusCodeKey, code);
            jsonObj.put(ApiEndpoints.messageKey, msg);
            // If data is absent, optJSONObject gives null, and putting null leaves no data key in
            // the result.
            if (code == 0) {
                JSONObject mJsonObject = originJsonObj.optJSONObject(DATA_KEY);
                jsonObj.put(DATA_KEY,mJsonObject );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj == null) {
            jsonObj = new JSONObject();
            try {
                jsonObj.put(ApiEndpoints.statusCodeKey, -1000);
                jsonObj.put(ApiEndpoints.messageKey, ShowSelfApp.getInstance2()
                        .getResources().getString(R.string.network_cannot_use));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return jsonObj;
    }

    /**
     * Fills responseInfo in place and returns the data object only when the code is 0, otherwise
     * null. The literal body "fail" sets connect to 1 and nothing else; any other body sets
     * connect to 0 before parsing. A missing statuscode reads as "", which parseInt rejects with
     * NumberFormatException.
     */
    protected JSONObject publicParse(HashMap<Object, Object> responseInfo
            , String response) {
        JSONObject jsonObj = null;
        if (response.equals("fail")) {
            responseInfo.put("connect", 1);
        } else {
            responseInfo.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonStatus = jsonObject.optJSONObject
                        (STATUS_KEY);
                if (jsonStatus == null) {
                    return null;
                }
                int res = Integer.parseInt(jsonStatus.optString("statuscode"));
                String resMsg = jsonStatus.optString("message");
                responseInfo.put(ApiEndpoints.statusCodeKey, res);
                responseInfo.put(ApiEndpoints.messageKey, resMsg);
                if (res == 0) {
                    jsonObj = jsonObject.optJSONObject(DATA_KEY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObj;
    }

}
