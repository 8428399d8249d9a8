/*
 * Reads the result of creating an army group into a small serializable bean holding its id, role,
 * name and user status.
 */
package com.alsania.show.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ArmyCreateBean implements Serializable{
    /**
     * Fixed at 1 so serialized forms stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private int armyGroupId;
    private int armyRole;
    private String armyName;
    private int userStatus;
    
    /**
     * Always returns a bean: null json gives one with id 0 and a null name. Only "aid" and "name"
     * are read, so armyRole and userStatus stay 0 until their setters are called.
     */
    public static ArmyCreateBean jsonToBean(JSONObject json)
	throws JSONException {
	ArmyCreateBean armyCreateBean = new ArmyCreateBean();
	if (json == null)
	    return armyCreateBean;
	armyCreateBean.setArmyGroupId(json.optInt("aid"));
	armyCreateBean.setArmyName(json.optString("name"));
	return armyCreateBean;
    }

    public int getArmyGroupId()
    {
        return armyGroupId;
    }
    public void setArmyGroupId(int armyGroupId)
    {
        this.armyGroupId = armyGroupId;
    }
    public int getArmyRole()
    {
        return armyRole;
    }
    public void setArmyRole(int armyRole)
    {
        this.armyRole = armyRole;
    }
    public String getArmyName()
    {
        return armyName;
    }
    public void setArmyName(String armyName)
    {
        this.armyName = armyName;
    }

    public int getUserStatus()
    {
        return userStatus;
    }

    public void setUserStatus(int userStatus)
    {
        this.userStatus = userStatus;
    }
    
}
