/*
 * Parses the fan ranking response into up to four lists of FansConsumeInfo, one for each of the
 * arrays user, userM, userW and userA under data. parseResponseToHashMap passes a non-null
 * mResponse to parseFansConsumResult, which records the connection outcome and status first. The
 * arrays are read only on status code 0. Each array is handled the same way and stored under its
 * own name, independently of the others.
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
 * 粉丝跑道列表接口
 */

public class GetFansConsumParser extends ResponseParser {
    public GetFansConsumParser() {
        super(2);
    }

    /**
     * 粉丝档位信息
     */
    public static HashMap<Object, Object> parseFansConsumResult(String response) {
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        // Only the exact text fail counts as a failed connection, leaving connect = 1 as the sole
        // entry.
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
                // A statuscode that is not numeric throws NumberFormatException, which escapes the
                // JSONException handler.
                int statusCode = Integer.parseInt(status
                        .getString("statuscode"));
                String message = status
                        .getString("message");
                data.put(ApiEndpoints.statusCodeKey, statusCode);
                data.put(ApiEndpoints.messageKey, message);
                //解析data
                if (statusCode == 0) {
                    // getJSONObject throws if data is missing; the exception is printed and the
                    // map is returned with only connect and status entries.
                    JSONObject dataObj = jsobj.getJSONObject("data");
                    JSONArray global = dataObj.optJSONArray("user");
                    // A list key is written only when its array is present and non-empty; for
                    // example data {user:[{...}], userM:[]} yields a user list but no userM key.
                    if (global != null && global.length() > 0) {
                        ArrayList<FansConsumeInfo> gsList = new ArrayList<FansConsumeInfo>();
                        for (int i = 0; i < global.length(); i++) {

                            // Non-object elements are dropped, as are those for which
                            // FansConsumeInfo.jsonToBean returns null, so a list can be shorter
                            // than its array.
                            JSONObject jsobject = global.optJSONObject(i);
                            if (jsobject != null) {
                                FansConsumeInfo gsconsum = FansConsumeInfo
                                        .jsonToBean(jsobject.toString());
                                if (gsconsum != null) {
                                    gsList.add(gsconsum);
                                }
                            }

                        }
                        data.put("user", gsList);
                    }
                    // userM is parsed exactly as user is, so an absent userM array leaves that key
                    // out while the other lists still appear.
                    JSONArray globalM = dataObj.optJSONArray("userM");
                    if (globalM != null && globalM.length() > 0) {
                        ArrayList<FansConsumeInfo> gsListM = new ArrayList<FansConsumeInfo>();
                        for (int i = 0; i < globalM.length(); i++) {

                            JSONObject jsobject = globalM.optJSONObject(i);
                            if (jsobject != null) {
                                FansConsumeInfo gsconsum = FansConsumeInfo
                                        .jsonToBean(jsobject.toString());
                                if (gsconsum != null) {
                                    gsListM.add(gsconsum);
                                }
                            }

                        }
                        data.put("userM", gsListM);
                    }
                    // userW and userA below follow the same rule, each stored only when its array
                    // has elements.
                    JSONArray globalW = dataObj.optJSONArray("userW");
                    if (globalW != null && globalW.length() > 0) {
                        ArrayList<FansConsumeInfo> gsListW = new ArrayList<FansConsumeInfo>();
                        for (int i = 0; i < globalW.length(); i++) {

                            JSONObject jsobject = globalW.optJSONObject(i);
                            if (jsobject != null) {
                                FansConsumeInfo gsconsum = FansConsumeInfo
                                        .jsonToBean(jsobject.toString());
                                if (gsconsum != null) {
                                    gsListW.add(gsconsum);
                                }
                            }

                        }
                        data.put("userW", gsListW);
                    }
                    JSONArray globalA = dataObj.optJSONArray("userA");
                    if (globalA != null && globalA.length() > 0) {
                        ArrayList<FansConsumeInfo> gsListA = new ArrayList<FansConsumeInfo>();
                        for (int i = 0; i < globalA.length(); i++) {

                            JSONObject jsobject = globalA.optJSONObject(i);
                            if (jsobject != null) {
                                FansConsumeInfo gsconsum = FansConsumeInfo
                                        .jsonToBean(jsobject.toString());
                                if (gsconsum != null) {
                                    gsListA.add(gsconsum);
                                }
                            }

                        }
                        data.put("userA", gsListA);
                    }

                }
            } catch (JSONException e) {
                // Malformed JSON returns the map with only the entries stored before the failure,
                // such as connect = 0.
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
