/*
 * Describes one room in a PK invite or match list, with rank, money and a list of contributors,
 * built from a JSON object. The factory fills the public fields directly and builds the
 * contributor list with a helper that copies only each contributor's avatar and stamps every entry
 * with the room's ID.
 */
package com.alsania.show.bean;

import com.alsania.domain.pk.PkRegalBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitePkRoomBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String nickName;
    public int roomId;
    public long money = 0;
    public int rank;
    public int win;
    public long addMoney;
    public boolean isSelected;
    public boolean isHost;//是否是房主
    public int uid;
    public boolean hideHostStatus;//是否隐藏角标

    public boolean isOfficialRoom;   //是否官方房
    public ArrayList<PkRegalBean> contributeRank;

    /**
     * Returns null for a null object or one with no keys; otherwise every field is filled, with
     * missing keys read as 0, false or an empty string.
     */
    public static InvitePkRoomBean jsonToBean(JSONObject jobj) {
        InvitePkRoomBean data = null;
        if (jobj != null && jobj.length() > 0) {
            data = new InvitePkRoomBean();
            data.nickName = jobj.optString("nickName");
            data.roomId = jobj.optInt("roomId");
            data.money = jobj.optLong("money");
            data.rank = jobj.optInt("rank");
            data.win = jobj.optInt("win");
            data.addMoney = jobj.optLong("addMoney");
            data.uid = jobj.optInt("uid");
            data.isHost = jobj.optBoolean("isHost");
            data.hideHostStatus = jobj.optBoolean("hideHostStatus");
            data.isOfficialRoom = jobj.optBoolean("isOfficialRoom");
            // The room ID is passed down so that every contributor entry records which room it
            // belongs to.
            data.contributeRank = parseContributeList(jobj, "contributeRank", jobj.optInt("roomId"));
        }
        return data;
    }

    /**
     * Returns null when the key is missing or is not an array, an empty list when the array is
     * empty, and skips elements that are not objects.
     */
    private static ArrayList<PkRegalBean> parseContributeList(JSONObject jobj, String key, int roomid) {

        ArrayList<PkRegalBean> userList = null;
        if (null != jobj) {
            JSONArray jsonArray = jobj.optJSONArray(key);
            if (null != jsonArray) {
                userList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject userObj = jsonArray.optJSONObject(i);
                    if (null != userObj) {
                        PkRegalBean regal = new PkRegalBean();
                        // Only the avatar is copied from each contributor; the other fields of the
                        // new PkRegalBean are left as they are after construction.
                        regal.setAvatar(userObj.optString("avatar"));
                        regal.setRoomId(roomid);
                        userList.add(regal);
                    }
                }
            }
        }
        return userList;
    }

}
