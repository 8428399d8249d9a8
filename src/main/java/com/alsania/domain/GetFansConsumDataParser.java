/*
 * Parses the fan tier response into a list of FansConsumeInfo entries plus a paging flag.
 * parseResponseToHashMap passes a non-null mResponse to parseFansConsumResult, which records the
 * connection outcome and status. On status code 0 it converts each element of data.fansRanks by
 * handing that element's JSON text to FansConsumeInfo.jsonToBean.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝档位接口
 */

public class GetFansConsumDataParser extends ResponseParser {
    public GetFansConsumDataParser() {
        super(2);
    }

    /**
     * 粉丝档位信息
     */
    public static HashMap<Object, Object> parseFansConsumResult(String response) {
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        // Only the exact text fail counts as a failed connection; the map then holds only connect
        // = 1.
        if (response.equals("fail")) {
            data.put("connect", 1);
        } else {
            data.put("connect", 0);
            try {
                JSONObject jsobj = new JSONObject(response);
                JSONObject status = jsobj
                        .getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status
                        .getString("statuscode"));
                String message = status
                        .getString("message");
                data.put(ApiEndpoints.statusCodeKey, statusCode);
                data.put(ApiEndpoints.messageKey, message);
                //解析data
                if (statusCode == 0) {
                    // getJSONObject throws when data is absent, so a success status without data
                    // returns a map holding only connect and the status entries.
                    JSONObject dataObj = jsobj.getJSONObject("data");
                    JSONArray fansRanks = dataObj.optJSONArray("fansRanks");
                    if (fansRanks != null && fansRanks.length() > 0) {
                        ArrayList<FansConsumeInfo> listDatas = new ArrayList<FansConsumeInfo>();
                        for (int i = 0; i < fansRanks.length(); i++) {

                            // Elements that are not objects are skipped, as are elements for which
                            // jsonToBean returns null, so the list can be shorter than fansRanks.
                            JSONObject jsobject = fansRanks.optJSONObject(i);
                            if(jsobject!=null){
                                FansConsumeInfo gsconsum = FansConsumeInfo
                                        .jsonToBean(jsobject.toString());
                                if (gsconsum != null) {
                                    listDatas.add(gsconsum);
                                }
                            }
                        }
                        data.put("fansRanks", listDatas);
                    }
                    // hasNext is stored even when fansRanks is missing or empty, and reads as 0
                    // when the field is absent.
                    data.put("hasNext", dataObj.optInt("hasNext"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansConsumResult(mResponse);
        }
        return null;
    }

}
