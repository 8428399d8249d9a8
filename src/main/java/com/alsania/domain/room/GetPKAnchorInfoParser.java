/*
 * Reads the reply of a request for one anchor's PK information and returns it as a HashMap. The
 * null check on mResponse, the "connect" flag and the status code and message follow the same
 * pattern as the other room parsers here; when the code is 0 and a data object exists, a
 * PKAnchorBean is filled and stored under "anchorInfo".
 */
package com.alsania.domain.room;

import com.alsania.net.NetConstants;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.room.PKAnchorBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK主播信息获取接口
 */
public class GetPKAnchorInfoParser extends ResponseParser {
    public GetPKAnchorInfoParser() {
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
                // optString returns an empty string for a missing statuscode, and Integer.parseInt
                // then throws NumberFormatException, which is not caught here.
                int code = Integer.parseInt(status.optString("statuscode"));
                String message = status.optString("message");
                map.put(NetConstants.STATUSCODE, code);// 返回状态码
                map.put(NetConstants.MESSAGE, message);
                if (code == 0) {
                    JSONObject dataObj = result.optJSONObject("data");
                    // With no data object the map still holds code 0 but no "anchorInfo" key, so
                    // readers have to test for the key before casting its value.
                    if (dataObj != null) {
                        PKAnchorBean pkAnchorBean=new PKAnchorBean();
                        pkAnchorBean.setRoomid(dataObj.optInt("roomid"));
                        pkAnchorBean.setAvatar(dataObj.optString("avatar"));
                        pkAnchorBean.setNickname(dataObj.optString("nickname"));
                        pkAnchorBean.setLevel(dataObj.optInt("level"));
                        map.put("anchorInfo",pkAnchorBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
