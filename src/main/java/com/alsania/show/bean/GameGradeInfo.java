/*
 * Describes a game entry by code, version, level limit, names, URLs and two showself strings.
 * json2Bean turns the JSON array found under a given key into a list of these entries. Fields are
 * public and also have accessors; showselfSign and showselfKey have setters only, so they can be
 * read solely through the public fields.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏等级信息类
 */

public class GameGradeInfo {

    /**
     * Public fields, so any code can change them without going through the setters.
     */
    public String url;
    public String luaName;
    public String levelName;
    public int code;
    public int miniLevel;//游戏等级限制
    public int version;
    public String newZipUrl;
    public String showselfSign;
    public String showselfKey;


    /**
     * jsonObject must be non-null, since it is dereferenced at once. Returns an empty list, never
     * null, when the key is missing, holds no array or holds an empty array; otherwise returns one
     * entry per element, in array order.
     */
    public static ArrayList<GameGradeInfo> json2Bean(JSONObject jsonObject, String key) {
        ArrayList<GameGradeInfo> list = new ArrayList<>();
        JSONArray gameCodesJSON = jsonObject.optJSONArray(key);
        if (gameCodesJSON != null && gameCodesJSON.length() > 0) {
            for (int i = 0; i < gameCodesJSON.length(); i++) {
                GameGradeInfo gameCodes = new GameGradeInfo();
                // Each element must be a JSON object; absent keys inside it become 0 or "" through
                // optInt and optString.
                JSONObject object = gameCodesJSON.optJSONObject(i);
                gameCodes.setCode(object.optInt("code"));
                gameCodes.setVersion(object.optInt("version"));
                gameCodes.setUrl(object.optString("url"));
                gameCodes.setNewZipUrl(object.optString("newZipUrl"));
                gameCodes.setMiniLevel(object.optInt("miniLevel"));
                gameCodes.setLevelName(object.optString("levelName"));
                gameCodes.setLuaName(object.optString("luaName"));
                gameCodes.setShowselfSign(object.optString("showselfSign"));
                gameCodes.setShowselfKey(object.optString("showselfKey"));
                list.add(gameCodes);
            }
        }
        return list;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLuaName() {
        return luaName;
    }

    public void setLuaName(String luaName) {
        this.luaName = luaName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMiniLevel() {
        return miniLevel;
    }

    public void setMiniLevel(int miniLevel) {
        this.miniLevel = miniLevel;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setShowselfSign(String showselfSign) {
        this.showselfSign = showselfSign;
    }

    public void setShowselfKey(String showselfKey) {
        this.showselfKey = showselfKey;
    }

    public String getNewZipUrl() {
        return newZipUrl;
    }

    public void setNewZipUrl(String newZipUrl) {
        this.newZipUrl = newZipUrl;
    }
}
