/*
 * Parses an anchor's profile JSON into a bean with jsonToBean and exposes the values through
 * getters and setters. Parsing reads each field with the opt accessors, so missing keys become
 * empty strings or zero rather than errors, and two fields are normalised on the way in: welcome
 * falls back to a fixed greeting and leaveNote maps null or the text "null" to an empty string.
 * showId can only be set by the parser because its setter is private.
 */
package com.alsania.show.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorBean {

	private String anchor_avatar; //头像url
	private String anchor_grade; // 等级
	private int grade; // 等级值
	private String anchor_nickname; //昵称
	private int anchor_uid; //主播id
	private String greetings; //欢迎语
	private String welcome; // 欢迎语
	private String anchor_rank;// 主播榜单显示
	private String leaveNote;
	private long score;
	private long score_up;
	private long hostvalue;
	private int showId; //主播showid
	private String anchor_image;// 主播图片

	/**
	 * Returns null for null input and also for text that is not a JSON object: the bean is created
	 * only after the JSONObject constructor succeeds, and the opt reads that follow do not throw
	 * JSONException, so reaching the catch always leaves anchorBean null.
	 */
	public static AnchorBean jsonToBean(String jsonStr) {

		if (jsonStr == null)
			return null;
		AnchorBean anchorBean = null;
		try {
			JSONObject anchorInfo = new JSONObject(jsonStr);
			anchorBean = new AnchorBean();
			anchorBean.setAnchor_avatar(anchorInfo.optString("anchor_avatar"));
			anchorBean.setAnchor_grade(anchorInfo.optString("anchor_grade"));
			// The JSON key is "level", not "grade", so a payload carrying only a grade key leaves
			// grade at 0.
			anchorBean.setGrade(anchorInfo.optInt("level"));
			anchorBean.setAnchor_nickname(anchorInfo.optString("anchor_nickname"));
			anchorBean.setAnchor_uid(anchorInfo.optInt("anchor_uid"));
			anchorBean.setGreetings(anchorInfo.optString("greetings"));
			// TextUtils.isEmpty treats both a missing key (optString gives "") and an empty value
			// as absent, so welcome is never left empty after parsing.
			if(!TextUtils.isEmpty(anchorInfo.optString("welcome"))){
				anchorBean.setWelcome(anchorInfo.optString("welcome"));
			}else{
				anchorBean.setWelcome("欢迎进入我的直播间");
			}
			anchorBean.setAnchor_rank(anchorInfo.optString("anchor_rank"));
			anchorBean.setMedia_url(anchorInfo.optString("media_url"));
			// Key is "leave_note"; setLeaveNote below turns the text "null", which Android's
			// optString returns for a JSON null, into an empty string.
			anchorBean.setLeaveNote(anchorInfo.optString("leave_note"));
			anchorBean.setScore(anchorInfo.optLong("score"));
			anchorBean.setScore_up(anchorInfo.optLong("score_up"));
			anchorBean.setHostvalue(anchorInfo.optLong("hostvalue"));
			anchorBean.setShowId(anchorInfo.optInt("showid"));
			anchorBean.setAnchor_image(anchorInfo.optString("anchor_image"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return anchorBean;

	}
	
	

	public String getAnchor_rank() {
		return anchor_rank;
	}



	public void setAnchor_rank(String anchor_rank) {
		this.anchor_rank = anchor_rank;
	}



	public int getShowId() {
		return showId;
	}
	
	

	/**
	 * Private, so showId is set only by jsonToBean from the "showid" key.
	 */
	private void setShowId(int showId) {
		this.showId = showId;
	}
	
	



	private String media_url;

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getAnchor_grade() {
		return anchor_grade;
	}

	public void setAnchor_grade(String anchor_grade) {
		this.anchor_grade = anchor_grade;
	}

	public String getAnchor_nickname() {
		return anchor_nickname;
	}

	public void setAnchor_nickname(String anchor_nickname) {
		this.anchor_nickname = anchor_nickname;
	}

	public String getAnchor_avatar() {
		return anchor_avatar;
	}

	public void setAnchor_avatar(String anchor_avatar) {
		this.anchor_avatar = anchor_avatar;
	}

	public int getAnchor_uid() {
		return anchor_uid;
	}

	public void setAnchor_uid(int anchor_uid) {
		this.anchor_uid = anchor_uid;
	}

	public String getGreetings() {
		return greetings;
	}

	public void setGreetings(String greetings) {
		this.greetings = greetings;
	}

	public String getWelcome() {
		return welcome;
	}

	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}

	public String getLeaveNote() {
		return leaveNote;
	}

	public void setLeaveNote(String leaveNote) {
		if(null == leaveNote){
			this.leaveNote = "";
		}else if(leaveNote.equals("null")){
			this.leaveNote = "";
		}else
			this.leaveNote = leaveNote;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public long getScore_up() {
		return score_up;
	}

	public void setScore_up(long score_up) {
		this.score_up = score_up;
	}

	public long getHostvalue() {
		return hostvalue;
	}

	public void setHostvalue(long hostvalue) {
		this.hostvalue = hostvalue;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getAnchor_image() {
		return anchor_image;
	}

	public void setAnchor_image(String anchor_image) {
		this.anchor_image = anchor_image;
	}

}
