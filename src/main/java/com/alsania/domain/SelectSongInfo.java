/*
 * Turns the pointSongs array of a JSON object into song-request entries. Each entry holds a song
 * name, a requester, a time text and a handled state. json2Bean reads each element with opt
 * getters, so missing keys give "" or 0. The order of the list follows the array.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSongInfo {
	private String songfans;//点歌人
	private String SongName; //歌曲名称
	private String songTime;//点歌时间
	private int state;//0为未处理  1已处理
	/**
	 * dataJson must be non-null because it is dereferenced without a check. Never returns null: a
	 * missing or empty pointSongs array gives an empty list.
	 */
	public static ArrayList<SelectSongInfo> json2Bean(JSONObject dataJson){
		ArrayList<SelectSongInfo> selectsongList=new ArrayList<SelectSongInfo>();
		JSONArray selectSongJsonArray = dataJson.optJSONArray("pointSongs");
		if(null!=selectSongJsonArray&&selectSongJsonArray.length()>0)
		{
			for (int i = 0; i <selectSongJsonArray.length(); i++) {
				SelectSongInfo songInfo=new SelectSongInfo();	
				// There is no try/catch here. A non-object element makes optJSONObject return
				// null, and the next line throws NullPointerException to the caller, so no list is
				// returned.
				JSONObject selectsong = selectSongJsonArray.optJSONObject(i);
				songInfo.setSongName(selectsong.optString("songName"));
				// The JSON keys differ from the field names: nickname fills songfans, dataline
				// fills songTime, and status fills state.
				songInfo.setSongfans(selectsong.optString("nickname"));
				songInfo.setSongTime(selectsong.optString("dataline"));
				songInfo.setState(selectsong.optInt("status"));
				selectsongList.add(songInfo);
			}
		}
		return selectsongList;
	}
	public String getSongTime() {
		return songTime;
	}
	public void setSongTime(String songTime) {
		this.songTime = songTime;
	}
	public String getSongfans() {
		return songfans;
	}
	public void setSongfans(String songfans) {
		this.songfans = songfans;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getSongName() {
		return SongName;
	}
	public void setSongName(String songName) {
		SongName = songName;
	}
	
	
	
}
