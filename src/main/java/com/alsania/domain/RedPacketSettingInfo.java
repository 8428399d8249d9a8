/*
 * Turns a JSON array of red packet settings into a list of objects with public fields.
 * getSettingInfos reads each element's numbers and strings with the opt getters. It passes the
 * element's nested arrays to three private helpers, which build lists of integers, RedPacketGift
 * objects and RedPacketCondition objects. Each helper returns an empty list, never null, when its
 * array is missing, so callers can iterate the lists without a null check. An exception inside a
 * loop ends that loop but keeps the items parsed before it.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketSettingInfo {

    public int item;//排序值
    public int content;//排序值
    public int redPacketType;//红包选择的类型  1：单人红包，2：普通红包
    public int countDown;//抢福袋按钮倒计时时长
    public String conditionShow;//抢福袋条件标题
    public ArrayList<Integer> coins;//普通福袋金额列表
    public ArrayList<Integer> coinsStandby;//普通福袋备用金额列表
    public ArrayList<Integer> copies;//普通福袋份数列表
    public ArrayList<RedPacketGift> gifts;//礼包
    public ArrayList<RedPacketCondition> conditions;//抢福袋条件列表

    /**
     * giftId, giftCost and name come from a gifts element. The parser never sets selected, so it
     * starts false.
     */
    public static class RedPacketGift {
        public int giftId;
        public int giftCost;
        public String name;
        public boolean selected;
    }

    /**
     * Returns an empty list for null input. If an element is not an object, jsonObject is null and
     * the first optInt throws. The catch ends the loop, so the result holds only the settings that
     * came before that element.
     */
    public static ArrayList<RedPacketSettingInfo> getSettingInfos(JSONArray jsonArray) {
        ArrayList<RedPacketSettingInfo> redPacketSettingInfos = new ArrayList<>();
        if (null ==jsonArray) {
            return redPacketSettingInfos;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RedPacketSettingInfo info = new RedPacketSettingInfo();
                info.item = jsonObject.optInt("item");
                info.content = jsonObject.optInt("content");
                info.redPacketType = jsonObject.optInt("redPacketType");
                info.countDown = jsonObject.optInt("countDown");
                info.conditionShow = jsonObject.optString("conditionShow");
                info.coins = getIntegerList(jsonObject.optJSONArray("coins"));
                info.coinsStandby = getIntegerList(jsonObject.optJSONArray("coinsStandby"));
                info.copies = getIntegerList(jsonObject.optJSONArray("copies"));
                info.gifts = getGiftsList(jsonObject.optJSONArray("gifts"));
                info.conditions = getConditionsList(jsonObject.optJSONArray("conditions"));
                redPacketSettingInfos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redPacketSettingInfos;
    }

    /**
     * optInt gives 0 for an element that is not a number, so [5,"x",10] becomes [5,0,10] and the
     * list length always matches the array.
     */
    private static ArrayList<Integer> getIntegerList(JSONArray jsonArray) {
        ArrayList<Integer> integerList = new ArrayList<>();
        if (null ==jsonArray) {
            return integerList;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                integerList.add(jsonArray.optInt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integerList;
    }

    /**
     * A missing giftId or giftCost gives 0 and a missing name gives "". The loop stops at a
     * non-object element as in getSettingInfos.
     */
    private static ArrayList<RedPacketGift> getGiftsList(JSONArray jsonArray) {
        ArrayList<RedPacketGift> giftList = new ArrayList<>();
        if (null ==jsonArray) {
            return giftList;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RedPacketGift gift = new RedPacketGift();
                gift.giftId = jsonObject.optInt("giftId");
                gift.giftCost = jsonObject.optInt("giftCost");
                gift.name = jsonObject.optString("name");
                giftList.add(gift);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return giftList;
    }

    /**
     * Each condition is created already marked selected. type and desc come from optString, so
     * missing keys give "".
     */
    private static ArrayList<RedPacketCondition> getConditionsList(JSONArray jsonArray) {
        ArrayList<RedPacketCondition> conditionList = new ArrayList<>();
        if (null ==jsonArray) {
            return conditionList;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RedPacketCondition condition = new RedPacketCondition();
                condition.setType(jsonObject.optString("type"));
                condition.setDesc(jsonObject.optString("desc"));
                condition.setSelected(true);
                conditionList.add(condition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conditionList;
    }

}
