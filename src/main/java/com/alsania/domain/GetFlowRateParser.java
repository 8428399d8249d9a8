/*
 * Parses a flow rate response into several parts: a FlowRateBean of permissions and balance, a
 * numeric status, the hours left, and a list of FlowRateListBean level settings.
 * parseResponseToHashMap passes a non-null mResponse to parseEmoji, which records the connection
 * outcome and status. The data object is read only on status code 0. Each part of data is stored
 * under its own key, independently of the others.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.FlowRateBean;
import com.alsania.show.bean.FlowRateListBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFlowRateParser extends ResponseParser {
    public GetFlowRateParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseEmoji(String mResponse) {
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        // The exact text fail yields only connect = 1.
        if (mResponse.equals("fail")) {
            data.put("connect", 1);
        } else {
            data.put("connect", 0);
            JSONObject jsobj;
            try {
                jsobj = new JSONObject(mResponse);
                JSONObject status = jsobj.getJSONObject("status");
                if (status == null)
                    return null;
                // A non-numeric statuscode throws NumberFormatException, which is not caught by
                // the JSONException handler.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                data.put(ApiEndpoints.statusCodeKey, statuscode);
                data.put(ApiEndpoints.messageKey, message);

                if (statuscode == 0) {
                    JSONObject datas = jsobj.optJSONObject("data");
                    if (datas != null) {
                        JSONObject permissionDetails = datas.optJSONObject("permissionDetail");
                        // permissionDetail is stored only when that object exists; absent flags
                        // read as false, userType as an empty string and trafficBalance as 0.
                        if (permissionDetails != null) {

                        FlowRateBean flow = new FlowRateBean();

                        flow.setHasFamilyHeadPermission(permissionDetails.optBoolean("hasFamilyHeadPermission"));
                        flow.setHasOfficialPermission(permissionDetails.optBoolean("hasOfficialPermission"));
                        flow.setUserType(permissionDetails.optString("userType"));
                        flow.setTrafficBalance(permissionDetails.optLong("trafficBalance"));
                        data.put("permissionDetail", flow);
                        }
                        // The status inside data is kept under objStatus, apart from the parsed
                        // response status code.
                        data.put("objStatus", datas.optInt("status"));
                        // optDouble returns NaN when leftHour is absent, so readers see NaN rather
                        // than 0.
                        data.put("leftHour", datas.optDouble("leftHour"));

                        JSONArray levelConfigurations = datas.optJSONArray("levelConfigurations");
                        // levelConfigurations is written only for a non-empty array. Each element
                        // becomes one FlowRateListBean in array order, with durationHour read as a
                        // double and the other numbers as ints.
                        if (levelConfigurations != null && levelConfigurations.length() > 0) {

                            ArrayList<FlowRateListBean> level = new ArrayList<>();
                            for (int i = 0; i < levelConfigurations.length(); i++) {
                                JSONObject levelConfiguration = levelConfigurations.optJSONObject(i);
                                FlowRateListBean levelBean = new FlowRateListBean();
                                levelBean.setLevel(levelConfiguration.optInt("level"));
                                levelBean.setDurationInMinutes(levelConfiguration.optInt("durationInMinutes"));
                                levelBean.setScoreIncrease(levelConfiguration.optInt("scoreIncrease"));
                                levelBean.setDurationHour(levelConfiguration.optDouble("durationHour"));
                                levelBean.setTrafficBalanceRequired(levelConfiguration.optInt("trafficBalanceRequired"));
                                level.add(levelBean);
                            }
                            data.put("levelConfigurations", level);


                        }
                    }

                }
            } catch (JSONException e) {
                // A JSON error returns the map as filled so far.
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseEmoji(mResponse);
        return null;
    }
}
