package com.alsania.domain;

import org.json.JSONObject;

/**
 * The user's place in armies: the army id, role (1 leader, 2 officer, 3 member), whether the user
 * leads, has joined, is creating one or is an anchor, and the join requests waiting.
 */
public class ArmyRoleInfoBean {

    private int aid;
    private int role;
    private int leaderFlag;
    private int joined;
    private int creatingFlag;
    private int isAnchor;
    private int validatingInfoCount;

    /** Null for a null object. */
    public static ArmyRoleInfoBean jsonToBean(JSONObject json) {
        if (json == null) {
            return null;
        }
        ArmyRoleInfoBean bean = new ArmyRoleInfoBean();
        bean.aid = json.optInt("aid");
        bean.role = json.optInt("role");
        bean.leaderFlag = json.optInt("leaderFlag");
        bean.joined = json.optInt("joined");
        bean.creatingFlag = json.optInt("creatingFlag");
        bean.isAnchor = json.optInt("isAnchor");
        bean.validatingInfoCount = json.optInt("validatingInfoCount");
        return bean;
    }

    public int getAid() {
        return aid;
    }

    public int getRole() {
        return role;
    }

    public int getLeaderFlag() {
        return leaderFlag;
    }

    public int getJoined() {
        return joined;
    }

    public int getCreatingFlag() {
        return creatingFlag;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public int getValidatingInfoCount() {
        return validatingInfoCount;
    }
}
