/*
 * Turns the "memberDynamicList" array of a JSON response into a list of beans, one per element in
 * array order, each recording an entry with the manager and user involved, their names, an image,
 * an avatar, a status, a type and apply and dispose dates. Fields are read with opt accessors, so
 * a missing key yields 0 or an empty string rather than an exception. The bean is Serializable
 * with a fixed serialVersionUID.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyApproveAddBean implements Serializable{

    /**
     * Fixed at 1 so serialized instances stay compatible as long as this value is unchanged;
     * getSerialversionuid below returns it.
     */
    private static final long serialVersionUID = 1L;
    private int type;
    private int managerUid;
    private String normallmage;
    private String managerNickName;
    private int disposeDate;
    private int status;
    private String avatar;
    private int applyDate;
    private int userUid;
    private String userNickName;
    
    /**
     * Returns an empty list, not null, when json is null; otherwise builds one bean per entry of
     * memberDynamicList, so an array of three objects yields a list of size three in the same
     * order.
     */
    public static ArrayList<ArmyApproveAddBean> jsonToBean(JSONObject json)
	throws JSONException {
	ArrayList<ArmyApproveAddBean> armyInfoBeans = new ArrayList<ArmyApproveAddBean>();
	if (json == null)
	    return armyInfoBeans;
	ArmyApproveAddBean dynamic = null;
	JSONArray dynamics = json.optJSONArray("memberDynamicList");
	for (int i = 0; i < dynamics.length(); i++) {
	    // A new bean is created on each pass, so the list never holds the same instance twice even
	    // though the variable is reused.
	    dynamic = new ArmyApproveAddBean();
	    JSONObject indexObj = dynamics.optJSONObject(i);

	    dynamic.setType(indexObj.optInt("type"));
	    dynamic.setManagerUid(indexObj.optInt("managerUid"));
	    // The JSON key "normalImage" is stored in the normallmage field, so reads must go through
	    // getNormallmage.
	    dynamic.setNormallmage(indexObj.optString("normalImage"));
	    dynamic.setManagerNickName(indexObj.optString("managerNickName"));
	    dynamic.setUserNickName(indexObj.optString("userNickName"));
	    dynamic.setDisposeDate(indexObj.optInt("disposeDate"));
	    dynamic.setStatus(indexObj.optInt("status"));
	    dynamic.setAvatar(indexObj.optString("avatar"));
	    dynamic.setApplyDate(indexObj.optInt("applyDate"));
	    dynamic.setUserUid(indexObj.optInt("userUid"));
	    armyInfoBeans.add(dynamic);
	}
	return armyInfoBeans;
    }
    
    
    
    public int getManagerUid()
    {
        return managerUid;
    }
    public void setManagerUid(int managerUid)
    {
        this.managerUid = managerUid;
    }
    public String getNormallmage()
    {
        return normallmage;
    }
    public void setNormallmage(String normallmage)
    {
        this.normallmage = normallmage;
    }
    public String getManagerNickName()
    {
        return managerNickName;
    }
    public void setManagerNickName(String managerNickName)
    {
        this.managerNickName = managerNickName;
    }
    public int getDisposeDate()
    {
        return disposeDate;
    }
    public void setDisposeDate(int disposeDate)
    {
        this.disposeDate = disposeDate;
    }
    public int getStatus()
    {
        return status;
    }
    public void setStatus(int status)
    {
        this.status = status;
    }
    public String getAvatar()
    {
        return avatar;
    }
    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }
    public int getApplyDate()
    {
        return applyDate;
    }
    public void setApplyDate(int applyDate)
    {
        this.applyDate = applyDate;
    }
    public int getUserUid()
    {
        return userUid;
    }
    public void setUserUid(int userUid)
    {
        this.userUid = userUid;
    }



	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	public String getUserNickName() {
		return this.userNickName;
	}



	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}



	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
    
}
