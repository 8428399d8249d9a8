/*
 * Holds a pending PK invitation. jsonToBean returns null for a null or empty object, and otherwise
 * copies each key of the same name with opt* defaults of 0 or an empty string.
 */
package com.alsania.show.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RoomPkInviteBean implements Serializable {

    public static final long serialVersionUID = 1L;
    public String anchorLevelUrl;

    public int roomId, winTimes, pkId, pkType, status, validSeconds,time;

    public String nickName, avatar;

    /**
     * Not read from JSON, so it starts false.
     */
    public boolean onShow ;

    public static RoomPkInviteBean jsonToBean(JSONObject j) {
        if (j == null || j.length() <= 0) {
            return null;
        }
        RoomPkInviteBean rpib = new RoomPkInviteBean();
        rpib.anchorLevelUrl = j.optString("anchorLevelUrl");
        rpib.avatar = j.optString("avatar");
        rpib.nickName = j.optString("nickName");
        rpib.roomId = j.optInt("roomId");
        rpib.winTimes = j.optInt("winTimes");
        rpib.pkId = j.optInt("pkId");
        rpib.pkType = j.optInt("pkType");
        rpib.status = j.optInt("status");
        rpib.validSeconds = j.optInt("validSeconds");
        rpib.time = j.optInt("time");
        return rpib;
    }
}
