/*
 * Ranking entry for an army, built mainly by jsonToBean from a JSON object whose "entities" array
 * holds one object per army. Each array element becomes one instance in the same order, with
 * fields copied through the org.json opt getters. The rest of the class is plain getters and
 * setters.
 */
package com.alsania.domain.army;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArmyRankModel {

	private String icon;
	private String nickName;
	private long income;
	private long armyScore;
	private int level;
	private int memberNum;
	private int memberTotal;
	private int aid;
	private int self;
	private int joined;
	private String leaderName;
	private String levelIcon;
	private String armyMedal;
	private long power;

	/**
	 * Returns an empty list, never null, when jo is null or has no "entities" array; optJSONArray
	 * also yields null when the value is present but not an array.
	 */
	public static ArrayList<ArmyRankModel> jsonToBean(JSONObject jo)
			throws JSONException {
		ArrayList<ArmyRankModel> list = new ArrayList<>();
		if (jo != null) {
			JSONArray ja = jo.optJSONArray("entities");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					ArmyRankModel m = new ArmyRankModel();
					JSONObject jObject = ja.optJSONObject(i);
					// Missing keys fall back to the opt defaults rather than failing: 0 for optInt
					// and optLong, the empty string for optString. For example, an entity lacking
					// "power" gets power 0.
					m.setAid(jObject.optInt("aid"));
					m.setIcon(jObject.optString("icon"));
					m.setIncome(jObject.optLong("income"));
					m.setArmyScore(jObject.optLong("armyScore"));
					m.setLevel(jObject.optInt("level"));
					m.setMemberNum(jObject.optInt("memberNum"));
					m.setMemberTotal(jObject.optInt("memberTotal"));
					// JSON keys and setter names differ here: "selfFlag" fills self and, two lines
					// below, "name" fills nickName.
					m.setSelf(jObject.optInt("selfFlag"));
					m.setJoined(jObject.optInt("joined"));
					m.setNickName(jObject.optString("name"));
					m.setLeaderName(jObject.optString("leaderName"));
					m.setLevelIcon(jObject.optString("levelIcon"));
					m.setArmyMedal(jObject.optString("armyMedal"));
					// power, income and armyScore are read with optLong, so values beyond the int
					// range are kept whole.
					m.setPower(jObject.optLong("power"));
					list.add(m);
				}
			}
		}
		return list;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public String getArmyMedal() {
		return armyMedal;
	}

	public void setArmyMedal(String armyMedal) {
		this.armyMedal = armyMedal;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getIncome() {
		return income;
	}

	public void setIncome(long income) {
		this.income = income;
	}

	public long getArmyScore() {
		return armyScore;
	}

	public void setArmyScore(long armyScore) {
		this.armyScore = armyScore;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getMemberTotal() {
		return memberTotal;
	}

	public void setMemberTotal(int memberTotal) {
		this.memberTotal = memberTotal;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	public int getJoined() {
		return joined;
	}

	public void setJoined(int joined) {
		this.joined = joined;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getLevelIcon() {
		return levelIcon;
	}

	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}

}
