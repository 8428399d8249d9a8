/*
 * Parses the participants of a PK round from the "ddzItems" array and orders them for display. The
 * entry whose roomId equals the caller's room comes first, and the rest follow by ascending roomId
 * via compareTo. Any parse failure returns an empty list rather than a partial one.
 */
package com.alsania.domain.pk;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKFKUserInfo implements Comparable<PKFKUserInfo>{

    private String roleName;
    private String avatar;
    private int uid;
    private int isCoward;
    private int money;
    private int roomId;
    private String nickname;
    private String levelDef;
    private int isLandlord;
    private int colorId;

    // The entry matching roomId goes first, the others follow sorted by room id
    public static ArrayList<PKFKUserInfo> jsonToData(JSONObject jsonObject,int roomId){
        try{
            // When no item matches roomId, this freshly built instance, with 0 or null in every
            // field, is what ends up at index 0.
            PKFKUserInfo pkfkUserInfo = new PKFKUserInfo();
            // getJSONArray and getJSONObject throw when "ddzItems" is missing or an element is not
            // an object, so one bad element discards the whole list.
            JSONArray dddItems = jsonObject.getJSONArray("ddzItems");
            ArrayList<PKFKUserInfo> userList = new ArrayList<>();
            for(int i=0;i<dddItems.length();i++)
            {
                JSONObject item = dddItems.getJSONObject(i);
                PKFKUserInfo temp = new PKFKUserInfo();
                temp.setAvatar(item.optString("avatar"));
                temp.setColorId(item.optInt("colorId"));
                temp.setIsCoward(item.optInt("isCoward"));
                temp.setLevelDef(item.optString("levelDef"));
                temp.setMoney(item.optInt("money"));
                temp.setNickname(item.optString("nickname"));
                temp.setRoomId(item.optInt("roomId"));
                temp.setUid(item.optInt("uid"));
                temp.setIsLandlord(item.optInt("isLandlord"));
                temp.setRoleName(item.optString("roleName"));
                // Later matches replace earlier ones, and replaced entries are dropped: roomIds
                // [9, 3, 9] with roomId 9 give the third item followed by the item with room 3.
                if(temp.getRoomId()==roomId)
                {
                    pkfkUserInfo = temp;
                }
                else
                {
                    userList.add(temp);
                }
            }
            // Collections.sort is stable, so entries sharing a roomId keep their JSON order.
            Collections.sort(userList);
            // Inserting after the sort keeps the caller's entry out of the ordering: roomIds [8,
            // 5, 2] with roomId 5 give [5, 2, 8].
            userList.add(0,pkfkUserInfo);
            return userList;
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getIsLandlord() {
        return isLandlord;
    }

    public void setIsLandlord(int isLandlord) {
        this.isLandlord = isLandlord;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getIsCoward() {
        return isCoward;
    }

    public void setIsCoward(int isCoward) {
        this.isCoward = isCoward;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevelDef() {
        return levelDef;
    }

    public void setLevelDef(String levelDef) {
        this.levelDef = levelDef;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Orders by roomId alone, so entries with equal room ids compare as 0 whatever their other
     * fields.
     */
    @Override
    public int compareTo(PKFKUserInfo o) {
        return this.roomId-o.getRoomId();
    }
}
