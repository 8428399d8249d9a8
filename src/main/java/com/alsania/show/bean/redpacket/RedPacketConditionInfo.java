/*
 * Turns a JSON array of condition objects into a list of RedPacketConditionInfo, one object per
 * element, in array order. Each element goes through jsonToBean, which reads four keys with
 * org.json opt getters, so missing keys give default values rather than errors.
 */
package com.alsania.show.bean.redpacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包领取的信息
 */
public class RedPacketConditionInfo {
    public int conditionType;
    //	是否满足
    public boolean meet;
    //条件描述
    public String condition;
    //跳转的链接
    public String appUrl;

    public static ArrayList<RedPacketConditionInfo> jsonToList(JSONArray array) {
        ArrayList<RedPacketConditionInfo> list = new ArrayList<RedPacketConditionInfo>();
        RedPacketConditionInfo info;
        // A null array throws here, outside any catch. A non-object element makes optJSONObject
        // return null, jsonToBean then returns null, and that null is still added.
        for (int i = 0; i < array.length(); i++) {
            info = jsonToBean(array.optJSONObject(i));
            list.add(info);
        }
        return list;
    }

    public static RedPacketConditionInfo jsonToBean(JSONObject json) {
        RedPacketConditionInfo info;
        try {
            info = new RedPacketConditionInfo();
            info.conditionType = json.optInt("conditionType");
            info.meet = json.optBoolean("meet");
            info.condition = json.optString("condition");
            info.appUrl = json.optString("appUrl");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
