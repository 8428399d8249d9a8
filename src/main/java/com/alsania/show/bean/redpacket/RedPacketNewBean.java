/*
 * Builds red-packet records from JSON and carries them with UI state attached later. jsonToList
 * maps each array element through jsonToBean; jsonToBeanMsg first parses a nested JSON string
 * under dataJson and then reads the same keys from it. Both parsers map the fields identically and
 * resolve the three image keys through ResourceConfig, so a change to one mapping must be made in
 * both. Parsing never sets the timer or dialog; those stay null until their setters are called.
 */
package com.alsania.show.bean.redpacket;

import android.app.Dialog;

import com.alsania.config.ResourceConfig;
import com.alsania.show.utils.RedPacketNewManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketNewBean {
	//红包发放用户
	private int uid;
	//红包类型
	private int redPacketType;
	//活动场次ID
	private int gameId;
	//红蓝红包类型
	private int contentType;
	//剩余领取数量
	private int remainder;
	//红包口令
	private String passWord;
	//领取剩余时间
	private int countDown;
	//添加时间
	private long dateline;

	private RedPacketNewManager.RedPacketCountDownTimer timer;

	/**
	 * These hold the values ResourceConfig returns for the keys in the JSON, not the raw keys
	 * themselves.
	 */
	private String imageKey;
	private String contentImageKey;
	private String bgImageKey;
	private Dialog dialog;

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public static ArrayList<RedPacketNewBean> jsonToList(JSONArray array){
		ArrayList<RedPacketNewBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			// optJSONObject gives null for a non-object element; jsonToBean then fails on it, logs
			// and returns null, and the null is added to the list. A null array throws at length()
			// uncaught.
			RedPacketNewBean bean=jsonToBean(array.optJSONObject(i));
			list.add(bean);
		}
		return list;
	}

	public static RedPacketNewBean jsonToBeanMsg(JSONObject json) {
		try {
			// dataJson holds JSON as a string, not an object; if it is absent or not valid JSON
			// text, the constructor below throws and the method logs and returns null.
			String dataJson = json.optString("dataJson");
			JSONObject dataObj = new JSONObject(dataJson);
			RedPacketNewBean info;
			info = new RedPacketNewBean();
			info.setUid(dataObj.optInt("uid"));
			info.setDateline(dataObj.optLong("dateline"));
			info.setGameId(dataObj.optInt("gameId"));
			info.setContentType(dataObj.optInt("contentType"));
			info.setCountDown(dataObj.optInt("countDown"));
			info.setRemainder(dataObj.optInt("remainder"));
			info.setPassWord(dataObj.optString("passWord"));
			info.setRedPacketType(dataObj.optInt("redPacketType"));
			info.setImageKey(ResourceConfig.getConstantByKey(dataObj.optString("imageKey")));
			// The ".new" suffix is appended to the raw key before lookup, so a JSON value of red
			// yields the lookup key red.new; imageKey is looked up as given.
			info.setContentImageKey(ResourceConfig.getConstantByKey(dataObj.optString("contentImageKey")+ ".new"));
			// Uses getConstantText, a different lookup from the other two keys, and sets the field
			// directly since it has no setter.
			info.bgImageKey = ResourceConfig.getConstantText(dataObj.optString("bgImageKey"));
			info.avatar = dataObj.optString("avatar");
			// The JSON key is nickName with a capital N, while the field is nickname.
			info.nickname = dataObj.optString("nickName");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static RedPacketNewBean jsonToBean(JSONObject json) {
		RedPacketNewBean info;
		try {
			info = new RedPacketNewBean();
			info.setUid(json.optInt("uid"));
			info.setDateline(json.optLong("dateline"));
			info.setGameId(json.optInt("gameId"));
			info.setContentType(json.optInt("contentType"));
			info.setCountDown(json.optInt("countDown"));
			info.setRemainder(json.optInt("remainder"));
			info.setPassWord(json.optString("passWord"));
			info.setRedPacketType(json.optInt("redPacketType"));
			info.setImageKey(ResourceConfig.getConstantByKey(json.optString("imageKey")));
			info.setContentImageKey(ResourceConfig.getConstantByKey(json.optString("contentImageKey")+ ".new"));
			info.bgImageKey = ResourceConfig.getConstantText(json.optString("bgImageKey"));
			info.avatar = json.optString("avatar");
			info.nickname = json.optString("nickName");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getRemainder() {
		return remainder;
	}

	public void setRemainder(int remainder) {
		this.remainder = remainder;
	}

	public RedPacketNewManager.RedPacketCountDownTimer getTimer() {
		return timer;
	}

	public void setTimer(RedPacketNewManager.RedPacketCountDownTimer timer) {
		this.timer = timer;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getCountDown() {
		return countDown;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getRedPacketType() {
		return redPacketType;
	}

	public void setRedPacketType(int redPacketType) {
		this.redPacketType = redPacketType;
	}

	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public String getContentImageKey() {
		return contentImageKey;
	}

	public void setContentImageKey(String contentImageKey) {
		this.contentImageKey = contentImageKey;
	}

	public String getBgImageKey() {
		return bgImageKey;
	}

	/**
	 * Only the parsers fill these two fields; they have getters but no setters.
	 */
	private String nickname;
	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}
}
