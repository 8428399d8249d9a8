/*
 * Builds a ranking entry and its sub-entries from one JSON object. parseJson hands the whole
 * object to RankListInfo.jsonToRankListInfo to get the main entry. It then converts each element
 * of the "subRankDataList" array in the same way. Any part that is missing or yields null leaves
 * the constructor's defaults in place.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListInfos {
    private RankListInfo info;
    private ArrayList<RankListInfo> subList;

    public RankListInfos() {
        // These defaults keep getInfo and getSubList non-null unless a setter later stores null.
        info = new RankListInfo();
        subList = new ArrayList<>();
    }

    /**
     * Returns null for null input, or when an exception escapes the body (its stack trace is
     * printed). Sub-entries that convert to null are dropped, so the list can be shorter than the
     * array.
     */
    public static RankListInfos parseJson(JSONObject dataJson) {
        if (null == dataJson) {
            return null;
        }
        try {
            RankListInfos rankInfos = new RankListInfos();
            RankListInfo rankInfo = RankListInfo.jsonToRankListInfo(dataJson.toString());
            if (null != rankInfo) {
                rankInfos.setInfo(rankInfo);
            }
            JSONArray rankJsonList = dataJson.optJSONArray("subRankDataList");
            if (null != rankJsonList) {
                ArrayList<RankListInfo> subList = new ArrayList<>();
                for (int i = 0; i < rankJsonList.length(); i++) {
                    JSONObject jsonObject = rankJsonList.optJSONObject(i);
                    // If element i is not an object, optJSONObject yields null and the toString
                    // call throws. The catch then makes parseJson return null.
                    RankListInfo info = RankListInfo.jsonToRankListInfo(jsonObject.toString());
                    if (null != info) {
                        subList.add(info);
                    }
                }
                rankInfos.setSubList(subList);
            }
            return rankInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RankListInfo getInfo() {
        return info;
    }

    public void setInfo(RankListInfo info) {
        this.info = info;
    }

    public ArrayList<RankListInfo> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<RankListInfo> subList) {
        this.subList = subList;
    }
}
