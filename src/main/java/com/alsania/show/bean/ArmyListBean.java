/*
 * Converts the "teamrankinglists" array of a JSON response into a list of team ranking entries,
 * each holding id, icon, rank, badge, contribution value, army name, leader nickname, level, room
 * id and anchor url. The list keeps array order; the rank field is copied as given and is not
 * recomputed or sorted here. armyLevel and nickName have private setters, so outside code can only
 * read them after parsing.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyListBean implements Serializable{

    /**
     * Fixed serialVersionUID of 1 keeps the serialized form stable while it is unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    private int id;
    private String armyIconUrl;
    private int rank;
    private String badgeUrl;
    private int conValue;
    private String armyName;
    private String  nickName;        
    private int     armyLevel;       
    private int     roomId;
    private String  anchorUrl;
    
   /* 等级ID:"id",   
        队伍图标:"armyIconUrl", 
        排名:"rank",
        徽章:"badgeUrl", 
        贡献值:"conValue",
        军团名称:"armyName",
        团长:"nickName", 
        level:"armyLevel", 
        房间id:"roomId",
        anchorUrl:"anchorUrl"*/
    
    public static ArrayList<ArmyListBean> jsonToBean(JSONObject json)
	throws JSONException {
	// Returned as is for a null json or a missing array, so callers always get a list and an empty
	// one means no entries.
	ArrayList<ArmyListBean> armyBeans = new ArrayList<ArmyListBean>();
	if (json == null)
	    return armyBeans;
	ArmyListBean armyListBean = null;
	JSONArray jsonArray = json.optJSONArray("teamrankinglists");
	// optJSONArray gives null when the key is absent or not an array; returning here avoids
	// calling length on null.
	if(jsonArray==null)
	    return armyBeans;
	for (int i = 0; i < jsonArray.length(); i++) {
	    armyListBean = new ArmyListBean();
	    JSONObject indexObj = jsonArray.optJSONObject(i);
	    
	    // Each key matches its setter name; missing keys leave ints at 0 and strings as the empty
	    // string from optString.
	    armyListBean.setId(indexObj.optInt("id"));
	    armyListBean.setArmyIconUrl(indexObj.optString("armyIconUrl"));
	    armyListBean.setRank(indexObj.optInt("rank"));
	    armyListBean.setBadgeUrl(indexObj.optString("badgeUrl"));
	    armyListBean.setConValue(indexObj.optInt("conValue"));
	    armyListBean.setArmyName(indexObj.optString("armyName"));
	    armyListBean.setNickName(indexObj.optString("nickName"));
	    armyListBean.setArmyLevel(indexObj.optInt("armyLevel"));
	    armyListBean.setAnchorUrl(indexObj.optString("anchorUrl"));
	    armyListBean.setRoomId(indexObj.optInt("roomId"));
	    armyBeans.add(armyListBean);
	}
	return armyBeans;
    }


    public int getRoomId()
    {
        return roomId;
    }

    public void setRoomId(int roomId)
    {
        this.roomId = roomId;
    }

    public String getAnchorUrl()
    {
        return anchorUrl;
    }

    public void setAnchorUrl(String anchorUrl)
    {
        this.anchorUrl = anchorUrl;
    }

    public int getArmyLevel()
    {
        return armyLevel;
    }

    /**
     * Private, so armyLevel is set only by jsonToBean from the "armyLevel" key.
     */
    private void setArmyLevel(int armyLevel)
    {
        this.armyLevel = armyLevel;
    }

    public String getNickName()
    {
        return nickName;
    }

    /**
     * Private like setArmyLevel; nickName comes only from the "nickName" key.
     */
    private void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getArmyIconUrl()
    {
        return armyIconUrl;
    }

    public void setArmyIconUrl(String armyIconUrl)
    {
        this.armyIconUrl = armyIconUrl;
    }

    public int getRank()
    {
        return rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public String getBadgeUrl()
    {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl)
    {
        this.badgeUrl = badgeUrl;
    }

    public int getConValue()
    {
        return conValue;
    }

    public void setConValue(int conValue)
    {
        this.conValue = conValue;
    }

    public String getArmyName()
    {
        return armyName;
    }

    public void setArmyName(String armyName)
    {
        this.armyName = armyName;
    }
    
}
