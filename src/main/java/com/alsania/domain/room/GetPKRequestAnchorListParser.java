/*
 * Parses a reply listing the anchors of PK requests into a HashMap. After the usual null check,
 * "connect" flag and status code and message, each object in data.pks becomes a
 * PKRequestAnchorBean whose fields come from sender keys such as fromUid and fromRoomid, and the
 * list is stored under "anchorList".
 */
package com.alsania.domain.room;

import com.alsania.net.NetConstants;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.room.PKRequestAnchorBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK获取发起PK的主播列表接口
 */
public class GetPKRequestAnchorListParser extends ResponseParser {

    public GetPKRequestAnchorListParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseNotifDrop(mResponse);
        }
        return null;
    }

    private HashMap<Object, Object> parseNotifDrop(String response) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            // 错误类型判断为网络无连接
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject result = new JSONObject(response);
                JSONObject status = result.optJSONObject("status");
                if (status == null) {
                    return null;
                }
                // A missing or non-numeric statuscode becomes a NumberFormatException from
                // Integer.parseInt, which escapes the JSONException catch.
                int code = Integer.parseInt(status.optString("statuscode"));
                String message = status.optString("message");
                map.put(NetConstants.STATUSCODE, code);// 返回状态码
                map.put(NetConstants.MESSAGE, message);
                if (code == 0) {
                    JSONObject dataObj = result.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray pks = dataObj.optJSONArray("pks");
                        // An absent or empty pks array leaves "anchorList" out of the map entirely
                        // instead of storing an empty list, so a caller has to treat a missing key
                        // as no requests.
                        if (pks != null && pks.length() > 0) {
                            ArrayList<PKRequestAnchorBean> anchorList = new ArrayList<>();
                            for (int i = 0; i < pks.length(); i++) {
                                JSONObject pkObj = pks.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so the list can
                                // be shorter than the array: an array of three with a number in
                                // the middle yields two beans.
                                if (pkObj != null) {
                                    PKRequestAnchorBean requestAnchorBean = new PKRequestAnchorBean();
                                    // id is read from the unprefixed "id" key, while uid, room id,
                                    // avatar, nickname and level come from the from-prefixed keys;
                                    // missing numbers default to 0 and missing strings to empty.
                                    requestAnchorBean.setId(pkObj.optInt("id"));
                                    requestAnchorBean.setUid(pkObj.optInt("fromUid"));
                                    requestAnchorBean.setRoomid(pkObj.optInt("fromRoomid"));
                                    requestAnchorBean.setAvatar(pkObj.optString("fromAvatar"));
                                    requestAnchorBean.setNickname(pkObj.optString("fromNickname"));
                                    requestAnchorBean.setLevel(pkObj.optInt("fromLevel"));
                                    anchorList.add(requestAnchorBean);
                                }
                            }
                            map.put("anchorList", anchorList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
