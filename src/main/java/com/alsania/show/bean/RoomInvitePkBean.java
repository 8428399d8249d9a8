/*
 * Parses a PK event JSON object into a bean whose public fields are read directly. jsonToBean
 * copies scalar values with opt* defaults. It passes each pkRooms entry to
 * InvitePkRoomBean.jsonToBean through parseContributeList and collects onlineRoomIds into an
 * integer list. It then derives three moment flags from currentStatus.
 */
package com.alsania.show.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInvitePkBean {

    public static final long serialVersionUID=1L;

    public int roomId;  // 请求pk的房间的ID
    /**
     * jsonToBean does not read hostId, isOffice or hideHostStatus, so they keep their defaults of
     * 0 and false.
     */
    public int hostId = 0;
    public int pkId;    // pk ID
    public int restartPkId; // 可用id再开一局
    public int pkType;  // pk 类型
    public int status;  // pk 状态
    public int pkSeconds;   // pk 时长
    public int currentStatus; //当前pk状态
    public String topUserName; //第一名昵称
    public String operateUserName; //操作者昵称
    public String pkAnim; //pk 特效
    public String topUserAvatar; //第一名头像
    public List<Integer> onlineRoomidList; //在线房间id列表
    public ArrayList<InvitePkRoomBean> pkRooms;
    public String crossPlatform;
    public int affectedRoomId;//被影响的房间id
    public String showRoomId;//被影响的房间id
    public int topUser; //第一名用户id
    public int giftId; //礼物id

    public boolean isFatalMoment;//是否致命一击时刻
    public boolean isFlashMoment;//是否闪光时刻
    public boolean isShowMoment;//是否表演时刻
    public boolean isOffice;

    public boolean hideHostStatus;


    /**
     * Returns null for a null or empty object. The first-place user fields come from the keys
     * "firstNickname", "firstAvatar" and "firstUid".
     */
    public static RoomInvitePkBean jsonToBean(JSONObject j) {
        if (j == null || j.length() <= 0) {
            return null;
        }
        RoomInvitePkBean rib = new RoomInvitePkBean();
        rib.roomId = j.optInt("roomId");
        rib.pkId = j.optInt("pkId");
        rib.restartPkId = j.optInt("restartPkId");
        rib.pkType = j.optInt("pkType");
        rib.status = j.optInt("status");
        rib.currentStatus = j.optInt("currentStatus");
        rib.pkSeconds = j.optInt("pkSeconds");
        rib.topUserName = j.optString("firstNickname");
        rib.operateUserName = j.optString("operateUserName");
        rib.topUserAvatar = j.optString("firstAvatar");
        rib.topUser = j.optInt("firstUid");

        rib.pkRooms=parseContributeList(j, "pkRooms");
        rib.onlineRoomidList=handleUnnsualPK(j, "onlineRoomIds");
        // crossPlatform stays null unless the key holds a non-empty string.
        String crossPlatform = j.optString("crossPlatform");
        if (!TextUtils.isEmpty(crossPlatform)){
            rib.crossPlatform = crossPlatform;
        }
        // The same key is read twice. {"affectedRoomId":123} gives affectedRoomId 123 and
        // showRoomId "123", and a missing key gives 0 and "".
        rib.affectedRoomId = j.optInt("affectedRoomId");
        rib.showRoomId = j.optString("affectedRoomId");
        rib.giftId = j.optInt("giftId");
        rib.pkAnim = j.optString("pkAnim");

       // At most one moment flag is set: 4 sets fatal, 5 sets flash and 6 sets show. Any other
       // status leaves all three false.
       switch (rib.currentStatus){
           case 4:
               rib.isFatalMoment = true;
               break;
           case 5:
               rib.isFlashMoment = true;
               break;
           case 6:
               rib.isShowMoment = true;
               break;
       }
        return rib;
    }

    /**
     * Always returns a non-null list, which is empty when the key is missing. Entries that getInt
     * cannot convert are logged and skipped, so [1,"x",3] becomes [1,3].
     */
    private static List<Integer> handleUnnsualPK(JSONObject j, String key) {
        JSONArray contributeArr = j.optJSONArray(key);
        List<Integer> fansInfoList = new ArrayList<Integer>();
        if (contributeArr != null) {
            for (int i = 0; i < contributeArr.length(); i++) {
                try {
                    fansInfoList.add(contributeArr.getInt(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return fansInfoList;
    }

    /**
     * Unlike handleUnnsualPK, this returns null when the key is missing or not an array. Entries
     * that are not objects are skipped.
     */
    private static ArrayList<InvitePkRoomBean> parseContributeList(JSONObject j, String key) {
        if (j != null) {
            JSONArray contributeArr = j.optJSONArray(key);
            if (contributeArr == null) {
                return null;
            }
            ArrayList<InvitePkRoomBean> rankList = new ArrayList<InvitePkRoomBean>();
            for (int i = 0; i < contributeArr.length(); i++) {
                JSONObject itemJson = contributeArr.optJSONObject(i);
                if(itemJson != null) {
                    rankList.add(InvitePkRoomBean.jsonToBean(itemJson));
                }
            }
            return rankList;
        }
        return null;

    }

}
