/*
 * Builds one MathPkInfoBean from a PK match info reply, combining a list of anchors with a single
 * basedata record. A missing "status" object gives a null result. Otherwise the status code and
 * message are stored. For statuscode 0 with a data block, the bean is filled and stored under
 * "mathPkInfo". There is no "fail" check or "connect" key here.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMathPkInfoParse extends ResponseParser{


    public GetMathPkInfoParse(){
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null){
            return parseToHashMap(mResponse);
        }
        return null;
    }

    private  HashMap<Object, Object> parseToHashMap(String result){
        HashMap<Object, Object> hashMap  = new HashMap<Object, Object>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject status = jsonObject.optJSONObject("status");
            if (status == null) {
                return null;
            }
            int code = Integer.parseInt(status.optString("statuscode"));
            String info = status.optString("message");
            hashMap.put(ApiEndpoints.statusCodeKey, code);
            hashMap.put(ApiEndpoints.messageKey, info);
            // Non-zero codes stop after the status pair, so callers must check the code before
            // reading "mathPkInfo".
            if (code == 0) {
                JSONObject data =  jsonObject.optJSONObject("data");
                if (data != null){
                    // The bean is created as soon as data is present. It is stored even when both
                    // anchors and basedata are absent, in which case neither setter is called on
                    // it.
                    MathPkInfoBean mathPkInfoBean = new MathPkInfoBean();
                    JSONArray anchors = data.optJSONArray("anchors");
                    if (anchors != null){
                        int length = anchors.length();
                        // setAnchors only runs for a non-empty array. An empty or missing array
                        // leaves the anchors as the bean itself initializes them.
                        if (length > 0) {
                            ArrayList<MathPkInfoBean.AnchorsDTO> list = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject anchorJson = anchors.optJSONObject(i);
                                // Slots that are not objects are skipped, so two objects and one
                                // string in anchors yield a list of two.
                                if (anchorJson != null) {
                                   MathPkInfoBean.AnchorsDTO dto = new MathPkInfoBean.AnchorsDTO();
                                   dto.setMoney(anchorJson.optInt("money"));
                                   dto.setRoomId(anchorJson.optInt("roomId"));
                                   dto.setStatus(anchorJson.optInt("status"));
                                   // coinUpdateTime and the other numeric fields are read as ints
                                   // and default to 0 when absent.
                                   dto.setCoinUpdateTime(anchorJson.optInt("coinUpdateTime"));
                                   dto.setNickname(anchorJson.optString("nickname"));
                                   dto.setAvatar( anchorJson.optString("avatar"));
                                   dto.setLevel( anchorJson.optString("level"));
                                   dto.setPkGrade(anchorJson.optInt("pkGrade"));
                                   dto.setWinTimes(anchorJson.optInt("winTimes"));
                                   dto.setPkPower(anchorJson.optInt("pkPower"));
                                   dto.setId(anchorJson.optInt("id"));

                                    list.add(dto);
                                }
                            }
                            mathPkInfoBean.setAnchors(list);
                        }
                    }
                    // basedata is read independently of anchors, so a reply may fill either part
                    // of the bean, both, or neither.
                    JSONObject basedata = data.optJSONObject("basedata");
                    if (basedata != null){
                        MathPkInfoBean.BasedataDTO dto = new MathPkInfoBean.BasedataDTO();
                        dto.setPkId(basedata.optInt("pkId"));
                        dto.setRoomId(basedata.optInt("roomId"));
                        dto.setStatus(basedata.optInt("status"));
                        dto.setTime(basedata.optInt("time"));
                        dto.setNickname(basedata.optString("nickname"));
                        dto.setAvatar(basedata.optString("avatar"));
                        dto.setLevel(basedata.optString("level"));
                        dto.setPkShowTimeLength(basedata.optInt("pkShowTimeLength"));
                        dto.setPkType(basedata.optInt("pkType"));
                        dto.setPkTypeName(basedata.optString("pkTypeName"));
                        dto.setMatch(basedata.optInt("match"));
                        dto.setId(basedata.optInt("id"));
                        mathPkInfoBean.setBasedata(dto);

                    }
                    hashMap.put("mathPkInfo", mathPkInfoBean);
                }
            }
        }catch (JSONException e){
            // A JSON error drops the partly built bean, since it is only put into the map at the
            // end; the status pair remains.
            e.printStackTrace();
        }

        return hashMap;
    }
}
