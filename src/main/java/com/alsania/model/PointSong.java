/*
 * Holds one song request's name, requester nickname, status and time, and builds a list of them
 * from a JSON object. The fields are set only by parseList, since the class has no setters.
 */
package com.alsania.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointSong {
    private String songName;//歌曲名
    private String nickname;//用户昵称
    private int status;//歌曲状态
    private String dataline;//点歌时间

    /**
     * Always returns a non-null raw ArrayList of PointSong, empty when pointSongs is missing, not
     * an array, or empty.
     */
    public static ArrayList parseList(JSONObject json) {//解析点歌的json数据
        ArrayList pointSongs = null;
        pointSongs = new ArrayList();
        JSONArray jsonArray = json.optJSONArray("pointSongs");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PointSong song = new PointSong();
                JSONObject songJson = jsonArray.optJSONObject(i);
                song.songName = songJson.optString("songName");
                song.nickname = songJson.optString("nickname");
                // dataline is kept as a string exactly as sent.
                song.dataline = songJson.optString("dataline");
                song.status = songJson.optInt("status");
                pointSongs.add(song);
            }
        }
        return pointSongs;
    }


    public String getDataline() {
        return dataline;
    }


    public String getNickname() {
        return nickname;
    }


    public int getStatus() {
        return status;
    }


    public String getSongName() {
        return songName;
    }
}
