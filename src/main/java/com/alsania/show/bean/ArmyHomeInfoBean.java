/*
 * Parses the army section of a home-page response into a serializable bean with group id, role,
 * name, member count, mass count and the user's status. All values come from the nested object
 * "custArmyMemberForHome"; when json is null or that object is absent, the caller gets a bean with
 * every int at 0 and armyName null.
 */
package com.alsania.show.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ArmyHomeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int armyGroupId;
    private int armyRole;
    private String armyName;
    private int memberCount;
    private int massCount;
    private int userStatus;

    public static ArmyHomeInfoBean jsonToBean(JSONObject json)
            throws JSONException {
        ArmyHomeInfoBean bean = new ArmyHomeInfoBean();
        if (json == null)
            return bean;
        JSONObject jo = json.optJSONObject("custArmyMemberForHome");
        if (jo != null) {
            bean.setMemberCount(jo.optInt("memberCount"));
            // Unlike the other reads this uses getInt, so a missing or non-numeric "massCount"
            // throws JSONException out of jsonToBean and the partly filled bean is discarded,
            // while a missing memberCount would only give 0.
            bean.setMassCount(jo.getInt("massCount"));
            bean.setArmyGroupId(jo.optInt("armyGroupId"));
            bean.setArmyRole(jo.optInt("armyRole"));
            bean.setArmyName(jo.optString("armyName"));
            bean.setUserStatus(jo.optInt("userStatus"));
        }

        return bean;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMassCount() {
        return massCount;
    }

    public void setMassCount(int massCount) {
        this.massCount = massCount;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public int getArmyGroupId() {
        return armyGroupId;
    }

    public void setArmyGroupId(int armyGroupId) {
        this.armyGroupId = armyGroupId;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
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

    /**
     * Exposes the fixed serialVersionUID of 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
