/*
 * Turns a raw server reply into a HashMap of account values. parseResponseToHashMap hands the
 * inherited mResponse to parseFansTagNum, which always sets "connect", then copies the status code
 * and message, and only on code 0 adds the money, charge flag and banner fields.
 */
package com.alsania.domain.room;

import com.alsania.net.NetConstants;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyParser extends ResponseParser {

    public GetMoneyParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null response yields null rather than a map, so callers have to check for null as well
        // as for the "connect" flag.
        if (mResponse != null) {
            return parseFansTagNum(mResponse);
        }
        return null;
    }

    public HashMap<Object, Object> parseFansTagNum(String response) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            // 错误类型判断为网络无连接
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject result = new JSONObject(response);
                JSONObject status = result.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                // A statuscode that is not an integer string throws NumberFormatException, which
                // the JSONException catch below does not handle.
                int code = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(NetConstants.STATUSCODE, code);// 返回状态码
                map.put(NetConstants.MESSAGE, message);
                if (code == 0) {
                    JSONObject dataObj = result.getJSONObject("data");
                    map.put("money", dataObj.optInt("money"));
                    // optInt gives 0 for a missing key, so only an isUserCharged of 1 becomes
                    // true; 0, 2 or an absent key all give false.
                    map.put("isUserCharged", dataObj.optInt("isUserCharged") == 1 ? true : false);
                    JSONObject commonBanner = dataObj.optJSONObject("commonBanner");
                    if (commonBanner != null) {
                        map.put("bannerUrl", commonBanner.optString("bannerUrl"));
                        map.put("bannerImg", commonBanner.optString("bannerImg"));
                    } else {
                        // Empty strings keep both banner keys present whenever code is 0.
                        map.put("bannerUrl", "");
                        map.put("bannerImg", "");
                    }
                }
            } catch (JSONException e) {
                // The partly filled map is still returned, for example with connect 0, a code and
                // a message but no money when "data" is missing.
                e.printStackTrace();
            }
        }
        return map;
    }

}
