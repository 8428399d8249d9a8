/*
 * Parses a PK message whose JSON text sits under dataJson, using one of two constructors. The
 * one-argument constructor copies the pkData fields and turns each object in items into an anchor
 * entry. The two-argument constructor reads only status and picks anchors from linkItems whose
 * room differs from the given room. A parse failure is printed, and fields not yet set keep their
 * Java defaults. PKOtherInfo later reads the anchor list, affectedRoomId and currentStatus to
 * build a per-room view.
 */
package com.alsania.domain.pk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** PK信息的实体类 */
public class PKInfo {
	/**
	 * The one-argument constructor fills each scalar field from the pkData key of the same name,
	 * and a missing key leaves the optInt/optString default. The two-argument constructor sets
	 * only status.
	 */
	private int pkId;
	private int roomId;
	private int status;
	private String nickname;
	private String avatar;
	private String level;
	private int pkType;
	private String pkTypeName;
	private int pkRestTime;// 剩余时间
	private int match;
	private int giftId;
	private String pkAnim;
	private int firstUid;
	private String firstNickname;
	private String firstAvatar;
	private int coinAmount;
	/**
	 * PKOtherInfo treats 0 here as no winner, and otherwise compares it with the viewer's room to
	 * decide who won.
	 */
	private int affectedRoomId;
	/**
	 * PKOtherInfo maps the values 4, 5 and 6 to its fatal, flash and show moment flags.
	 */
	private int currentStatus;
	private int autoMatch;
	private int pkStyle;

	/**
	 * Prints the scalar fields and the first anchor list; autoMatch, pkStyle and the gift anchor
	 * list are not included.
	 */
	@Override
	public String toString() {
		return "PKInfo{" +
				"pkId=" + pkId +
				", roomId=" + roomId +
				", pkType=" + pkType +
				", pkTypeName='" + pkTypeName + '\'' +
				", pkRestTime=" + pkRestTime +
				", status=" + status +
				", nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				", level='" + level + '\'' +
				", pkAnchorInfoList=" + pkAnchorInfoList +
				", match=" + match +
				", giftId=" + giftId +
				", pkAnim='" + pkAnim + '\'' +
				", firstUid=" + firstUid +
				", firstNickname='" + firstNickname + '\'' +
				", firstAvatar='" + firstAvatar + '\'' +
				", coinAmount=" + coinAmount +
				", affectedRoomId=" + affectedRoomId +
				", currentStatus=" + currentStatus +
				'}';
	}

	/**
	 * Holds anchors from items in the one-argument constructor, or at most one opponent in the
	 * two-argument one. It stays null when the array is absent or parsing fails first.
	 */
	private ArrayList<PKAnchorInfo> pkAnchorInfoList;
	/**
	 * Set only by the two-argument constructor, with every linkItems anchor whose room differs
	 * from the given one.
	 */
	private ArrayList<PKAnchorInfo> pkGiftAnchorInfoList;

	public PKInfo(JSONObject jsonObject) {
		String dataJson = jsonObject.optString("dataJson");
		if (dataJson == null)
			return;
		// Every single quote becomes a double quote before parsing, including any inside string
		// values.
		dataJson = dataJson.replace("'", "\"");
		// Text that is not valid JSON makes the constructor below throw; the catch prints the
		// trace and every field stays at its default.
		try {
			JSONObject data = new JSONObject(dataJson);
			JSONObject pkData = data.optJSONObject("pkData");
			// Without a pkData object the scalar fields stay at 0 or null, but items is still
			// read.
			if (pkData != null) {
				setPkId(pkData.optInt("pkId"));
				setRoomId(pkData.optInt("roomId"));
				setStatus(pkData.optInt("status"));
				setLevel(pkData.optString("level"));
				setNickname(pkData.optString("nickname"));
				setAvatar(pkData.optString("avatar"));
				setPkType(pkData.optInt("pkType"));
				setPkTypeName(pkData.optString("pkTypeName"));
				setPkRestTime(pkData.optInt("pkRestTime"));
				setMatch(pkData.optInt("match"));
				setAutoMatch(pkData.optInt("autoMatch"));
				setGiftId(pkData.optInt("giftId"));
				setPkAnim(pkData.optString("pkAnim"));
				setCoinAmount(pkData.optInt("coinAmount"));
				setAffectedRoomId(pkData.optInt("affectedRoomId"));
				setFirstUid(pkData.optInt("firstUid"));
				setFirstNickname(pkData.optString("firstNickname"));
				setFirstAvatar(pkData.optString("firstAvatar"));
				setCurrentStatus(pkData.optInt("currentStatus"));
				setPkStyle(pkData.optInt("pkStyle"));
			}
			JSONArray itemsArr = data.optJSONArray("items");
			if (itemsArr != null) {
				ArrayList<PKAnchorInfo> pkAnchorInfoList = new ArrayList<PKAnchorInfo>();
				for (int i = 0; i < itemsArr.length(); i++) {
					// optJSONObject gives null for entries that are not objects, so those are
					// skipped and the list can be shorter than the array.
					JSONObject itemObj = itemsArr.optJSONObject(i);
					if (itemObj != null) {
						pkAnchorInfoList.add(PKAnchorInfo.JSONToBean(itemObj, true));
					}
				}
				setPkAnchorInfoList(pkAnchorInfoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only status is read from the top level, and the anchor lists come from linkItems, so every
	 * other scalar field stays at its default.
	 */
	public PKInfo(JSONObject jsonObject, int roomId) {
		String dataJson = jsonObject.optString("dataJson");
		if (dataJson == null)
			return;
		dataJson = dataJson.replace("'", "\"");
		try {
			JSONObject data = new JSONObject(dataJson);
			setStatus(data.optInt("status"));
			JSONArray linkItemsArr = data.optJSONArray("linkItems");
			if (linkItemsArr != null) {
				ArrayList<PKAnchorInfo> pkAnchorInfoList = new ArrayList<PKAnchorInfo>();
				ArrayList<PKAnchorInfo> pkGiftAnchorInfoList = new ArrayList<PKAnchorInfo>();
				// 只取第一个不属于本房间的主播
				for (int i = 0; i < linkItemsArr.length(); i++) {
					JSONObject itemObj = linkItemsArr.optJSONObject(i);
					if (itemObj != null) {
						PKAnchorInfo pkAnchorInfo = PKAnchorInfo.JSONToBean(itemObj, false);
						// The break keeps this list to the first anchor of another room; with
						// rooms [7, 9, 12] and roomId 7 it ends as [9].
						if (pkAnchorInfo.getRoomId() != roomId) {
							pkAnchorInfoList.add(pkAnchorInfo);
							break;
						}
					}
				}

				// 收集所有不属于本房间的主播
				for (int i = 0; i < linkItemsArr.length(); i++) {
					JSONObject itemObj = linkItemsArr.optJSONObject(i);
					if (itemObj != null) {
						PKAnchorInfo pkAnchorInfo = PKAnchorInfo.JSONToBean(itemObj, false);
						// Same filter without the break: rooms [7, 9, 12] and roomId 7 give [9,
						// 12]. Each match is converted again, so it is a separate object from the
						// one in the first list.
						if (pkAnchorInfo.getRoomId() != roomId) {
							pkGiftAnchorInfoList.add(pkAnchorInfo);
						}
					}
				}
				// Both lists are set only when linkItems exists; if every entry belongs to the
				// given room, they are set but empty.
				setPkAnchorInfoList(pkAnchorInfoList);
				setGiftPkAnchorInfoList(pkGiftAnchorInfoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the stored list itself, so changes the caller makes show in this object; it may be
	 * null as noted on the field.
	 */
	public ArrayList<PKAnchorInfo> getPkAnchorInfoList() {
		return pkAnchorInfoList;
	}

	public ArrayList<PKAnchorInfo> getGiftPkAnchorInfoList() {
		return pkGiftAnchorInfoList;
	}


	public void setPkAnchorInfoList(ArrayList<PKAnchorInfo> pkAnchorInfoList) {
		this.pkAnchorInfoList = pkAnchorInfoList;
	}


	public void setGiftPkAnchorInfoList(ArrayList<PKAnchorInfo> pkGiftAnchorInfoList) {
		this.pkGiftAnchorInfoList = pkGiftAnchorInfoList;
	}




	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getPkRestTime() {
		return pkRestTime;
	}

	public void setPkRestTime(int pkRestTime) {
		this.pkRestTime = pkRestTime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getPkType() {
		return pkType;
	}

	public void setPkType(int pkType) {
		this.pkType = pkType;
	}

	public String getPkTypeName() {
		return pkTypeName;
	}

	public void setPkTypeName(String pkTypeName) {
		this.pkTypeName = pkTypeName;
	}

	public int getMatch() {
		return match;
	}

	public void setMatch(int match) {
		this.match = match;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getPkAnim() {
		return pkAnim;
	}

	public void setPkAnim(String pkAnim) {
		this.pkAnim = pkAnim;
	}

	public int getFirstUid() {
		return firstUid;
	}

	public void setFirstUid(int firstUid) {
		this.firstUid = firstUid;
	}

	public String getFirstNickname() {
		return firstNickname;
	}

	public void setFirstNickname(String firstNickname) {
		this.firstNickname = firstNickname;
	}

	public String getFirstAvatar() {
		return firstAvatar;
	}

	public void setFirstAvatar(String firstAvatar) {
		this.firstAvatar = firstAvatar;
	}

	public int getCoinAmount() {
		return coinAmount;
	}

	public void setCoinAmount(int coinAmount) {
		this.coinAmount = coinAmount;
	}

	public int getAffectedRoomId() {
		return affectedRoomId;
	}

	public void setAffectedRoomId(int affectedRoomId) {
		this.affectedRoomId = affectedRoomId;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	public int getAutoMatch() {
		return autoMatch;
	}

	public void setAutoMatch(int autoMatch) {
		this.autoMatch = autoMatch;
	}

	public int getPkStyle() {
		return pkStyle;
	}

	public void setPkStyle(int pkStyle) {
		this.pkStyle = pkStyle;
	}
}
