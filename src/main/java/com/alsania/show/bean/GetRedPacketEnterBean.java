/*
 * Builds the data for the in-room red packet game entry from either a JSON callback or a parameter
 * map. Both static factories fill a fresh bean field by field and return null when reading fails,
 * so callers must check for null. Only the JSON path reads the password and the nested dataJson
 * text; the map path reads every value directly as a flat entry.
 */
package com.alsania.show.bean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPacketEnterBean {
    private int gameId;
    private int red_packet_list_display_time;
    private int red_packet_display_time;
    private String nickName;
    private String avatar;
    private String password;
    private boolean hasPassword;
    private int remainder;

    public GetRedPacketEnterBean() {
    }

    /**
     * 房间内红包游戏入口回调解析
     */
    public static GetRedPacketEnterBean jsonToBean(JSONObject json) {
        // The outer fields are read with opt calls, which give 0 or an empty string for missing
        // keys rather than throwing, so only parsing the nested dataJson can reach the catch
        // below.
        GetRedPacketEnterBean bean = null;
        try {
            bean = new GetRedPacketEnterBean();
            bean.setGameId(json.optInt("gameId"));
            // Only a subtype of exactly 2 marks the packet as password protected; any other value,
            // including a missing one read as 0, leaves the flag at its default of false.
            if (json.optInt("subtype") == 2){
                bean.setHasPassword(true);
            }
            bean.setNickName(json.optString("nickname"));
            bean.setAvatar(json.optString("avatar"));
            String dataJson = json.optString("dataJson");
            // Single quotes are turned into double quotes only when the text does not parse as it
            // is, so {'remainder':3} is read as remainder 3.
            // A missing dataJson gives an empty string here. That fails to parse, so the method
            // returns null.
            JSONObject dataJsonObject;
            try {
                dataJsonObject = new JSONObject(dataJson);
            } catch (JSONException notParsed) {
                dataJson  = dataJson.replace("'","\"");
                dataJsonObject = new JSONObject(dataJson);
            }
            // The remainder and both display times come from the nested object, not the outer one;
            // a key missing there reads as 0.
            bean.setRemainder(dataJsonObject.optInt("remainder"));
            bean.setRed_packet_display_time(dataJsonObject.optInt("red_packet_display_time"));
            bean.setRed_packet_list_display_time(dataJsonObject.optInt("red_packet_list_display_time"));
            bean.setPassword(dataJsonObject.optString("password"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * 房间内红包游戏入口回调解析
     */
    public static GetRedPacketEnterBean mapToBean(HashMap<Object, Object> params) {
        GetRedPacketEnterBean bean = null;
        try {
            bean = new GetRedPacketEnterBean();
            // Each Integer is unboxed into an int setter. A missing key gives null and throws
            // NullPointerException, and a value of another type throws ClassCastException; both
            // are caught below and make the method return null.
            bean.setGameId((Integer) params.get("gameId"));
            if (((Integer)params.get("subtype")) == 2){
                bean.setHasPassword(true);
            }
            bean.setNickName((String) params.get("nickname"));
            bean.setAvatar((String) params.get("avatar"));
            // The map is read flat: remainder and the display times sit beside gameId rather than
            // in a nested dataJson. The password is never set, so it stays null on this path.
            bean.setRemainder((Integer)params.get("remainder"));
            bean.setRed_packet_display_time((Integer)params.get("red_packet_display_time"));
            bean.setRed_packet_list_display_time((Integer)params.get("red_packet_list_display_time"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getRed_packet_list_display_time() {
        return red_packet_list_display_time;
    }

    public void setRed_packet_list_display_time(int red_packet_list_display_time) {
        this.red_packet_list_display_time = red_packet_list_display_time;
    }

    public int getRed_packet_display_time() {
        return red_packet_display_time;
    }

    public void setRed_packet_display_time(int red_packet_display_time) {
        this.red_packet_display_time = red_packet_display_time;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    /**
     * Named without the usual "is" or "get" prefix; it returns the flag set when subtype is 2.
     */
    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }
}
