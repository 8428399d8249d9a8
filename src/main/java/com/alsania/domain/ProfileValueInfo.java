/*
 * Holds a user's score, rank and coin summary and builds it from JSON. jsonToProfileValue reads
 * each key through opt getters and converts dateline from seconds into a Date. It derives
 * spendmoney from the two coin totals after both are set, so spendmoney never comes from the JSON
 * itself.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileValueInfo {
	//category, totalscore, totalrank, totalrankdesc last_totalscore, changescore, dateline, totalmoney, money

	private int category;
	/**
	 * totalscore, totalrank and changescore are plain ints taken from the JSON, and no code here
	 * recomputes one from another.
	 */
	private int totalscore;
	private int totalrank;
	private String totalrankdesc;
	private int lasttotalscore;
	private int changescore;// 上次评分到现在某种道具发生了变化，根据道具给出的分数带来的正负分数变化，
	private Date dateline;
	private int totalmoney;//总金币数
	private int spendmoney;//消费金币数
	private int money;//剩余金币数
	private int beautychange;//涨粉量

   /**
    * A null jsonText gives null. If the JSON is invalid, the result has numeric defaults and dateline
    * stays null.
    */
   public static ProfileValueInfo jsonToProfileValue(String jsonText) {
   	if (null == jsonText)
		   return null;
      JSONObject json;
      // The opt getters below do not throw, so a JSONException can only come from the constructor,
      // which leaves every field at its default.
      ProfileValueInfo profileValue = new ProfileValueInfo();
   	try {
   		json = new JSONObject(jsonText);
   		profileValue.setCategory(json.optInt("category"));
   		profileValue.setTotalscore(json.optInt("totalscore"));
   		profileValue.setTotalrank(json.optInt("totalrank"));
   		profileValue.setTotalrankdesc(json.optString("totalrankdesc"));
   		// The JSON key last_totalscore maps to the field lasttotalscore.
   		profileValue.setLasttotalscore(json.optInt("last_totalscore"));
   		profileValue.setChangescore(json.optInt("changescore"));
   		// optLong gives 0 when dateline is absent, so the Date becomes the epoch instead of
   		// staying null. A value of 1000 seconds becomes a Date at 1,000,000 ms.
   		long dateline = json.optLong("dateline");
   		Date date = new Date(dateline * 1000);
   		profileValue.setDateline(date);
   		profileValue.setTotalmoney(json.optInt("totalmoney"));
   		profileValue.setMoney(json.optInt("money"));
   		// Must run after setTotalmoney and setMoney, since it reads both back. With totalmoney 500
   		// and money 120, spendmoney is 380, and with both absent it is 0. A money larger than
   		// totalmoney makes it negative.
   		profileValue.setSpendmoney(profileValue.getTotalmoney()-profileValue.getMoney());
   		profileValue.setBeautychange(json.optInt("beautychange"));
   	} catch (JSONException e) {
   		e.printStackTrace();
   	}
      return profileValue;
   }
   public String getTotalrankdesc() {
   	return totalrankdesc;
   }
   public void setTotalrankdesc(String totalrankdesc) {
   	this.totalrankdesc = totalrankdesc;
   }
   
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public Date getDateline() {
		return dateline;
	}
	public void setDateline(Date dateline) {
		this.dateline = dateline;
	}
	public int getTotalscore() {
		return totalscore;
	}
	public void setTotalscore(int totalscore) {
		this.totalscore = totalscore;
	}
	public int getTotalrank() {
		return totalrank;
	}
	public void setTotalrank(int totalrank) {
		this.totalrank = totalrank;
	}
	public int getLasttotalscore() {
		return lasttotalscore;
	}
	public void setLasttotalscore(int lasttotalscore) {
		this.lasttotalscore = lasttotalscore;
	}
	public int getChangescore() {
		return changescore;
	}
	public void setChangescore(int changescore) {
		this.changescore = changescore;
	}
	public int getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(int totalmoney) {
		this.totalmoney = totalmoney;
	}
	public int getSpendmoney() {
		return spendmoney;
	}
	public void setSpendmoney(int spendmoney) {
		this.spendmoney = spendmoney;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}

	public int getBeautychange() {
		return beautychange;
	}

	public void setBeautychange(int beautychange) {
		this.beautychange = beautychange;
	}
}
