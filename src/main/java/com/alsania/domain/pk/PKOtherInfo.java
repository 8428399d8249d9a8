/*
 * Turns a parsed PKInfo into a view from one room. getInstance takes the viewer's roomId, decides
 * which of the first two anchors is self and which is the opponent, and copies money, streaks,
 * grades and scores into matching self/to fields. It also sets the win flags from affectedRoomId
 * and at most one moment flag from currentStatus. A null PKInfo yields an object with every field
 * at its default.
 */
package com.alsania.domain.pk;

import java.util.ArrayList;

public class PKOtherInfo {

	/**
	 * Win streaks of self and opponent, taken from each anchor's getWinTimes.
	 */
	private int fromStreak;
	private int toStreak;
	/**
	 * Grades come from each anchor's getPkGrade and scores from getPkPower.
	 */
	private int selfGrade;
	private int selfScore;
	private int toGrade;
	private int toScore;
	private int selfMoney;
	private int toMoney;
	private String nickname;
	private int roomid_other;// 对方房间Id
	/**
	 * At most one of selfWin and toWin is true; both false means no winner.
	 */
	private boolean selfWin = false;
	private boolean toWin = false;
	/**
	 * getInstance sets at most one of the three moment flags, and the rest stay false.
	 */
	private boolean isShowMoment = false;
	private boolean isFatalMoment = false;
	private boolean isFlashMoment = false;

	public static PKOtherInfo  getInstance(PKInfo pkInfo, int roomId){
		PKOtherInfo info=new PKOtherInfo();
		if (pkInfo != null) {
			ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
			// Needs at least two anchors and reads only indexes 0 and 1. A list from PKInfo's
			// two-argument constructor holds at most one, so only the flags below get set then.
			if (pkAnchorInfoList != null && pkAnchorInfoList.size() > 1) {
				// Index 0 is self only when its room equals roomId. Otherwise, even when neither
				// entry matches, index 1 is self and index 0 the opponent.
				if(pkAnchorInfoList.get(0).getRoomId()==roomId){
					info.setSelfMoney(pkAnchorInfoList.get(0).getMoney());
					info.setToMoney(pkAnchorInfoList.get(1).getMoney());
					info.setNickname(pkAnchorInfoList.get(1).getNickname());
					info.setRoomid_other(pkAnchorInfoList.get(1).getRoomId());
					info.setFromStreak(pkAnchorInfoList.get(0).getWinTimes());
					info.setToStreak(pkAnchorInfoList.get(1).getWinTimes());
					info.setSelfGrade(pkAnchorInfoList.get(0).getPkGrade());
					info.setSelfScore(pkAnchorInfoList.get(0).getPkPower());
					info.setToGrade(pkAnchorInfoList.get(1).getPkGrade());
					info.setToScore(pkAnchorInfoList.get(1).getPkPower());
				}else {
					info.setSelfMoney(pkAnchorInfoList.get(1).getMoney());
					info.setToMoney(pkAnchorInfoList.get(0).getMoney());
					info.setNickname(pkAnchorInfoList.get(0).getNickname());
					info.setRoomid_other(pkAnchorInfoList.get(0).getRoomId());
					info.setFromStreak(pkAnchorInfoList.get(1).getWinTimes());
					info.setToStreak(pkAnchorInfoList.get(0).getWinTimes());
					info.setSelfGrade(pkAnchorInfoList.get(1).getPkGrade());
					info.setSelfScore(pkAnchorInfoList.get(1).getPkPower());
					info.setToGrade(pkAnchorInfoList.get(0).getPkGrade());
					info.setToScore(pkAnchorInfoList.get(0).getPkPower());
				}
			}

			// Example with roomId 7: affectedRoomId 0 gives no winner, 7 gives selfWin, and any
			// other nonzero value such as 9 gives toWin.
			if (pkInfo.getAffectedRoomId() == 0) {//  无胜方
				info.setSelfWin(false);
				info.setToWin(false);
			} else if (pkInfo.getAffectedRoomId() == roomId) { //自己为胜方
				info.setSelfWin(true);
				info.setToWin(false);
			} else {
				info.setSelfWin(false);
				info.setToWin(true);
			}
			// Values other than 4, 5 and 6 leave all three moment flags false.
			switch (pkInfo.getCurrentStatus()) {
				case 4:
					info.setFatalMoment(true);
					break;
				case 5:
					info.setFlashMoment(true);
					break;
				case 6:
					info.setShowMoment(true);
					break;
			}
		}
		return info;
	}

	public int getFromStreak() {
		return fromStreak;
	}

	public void setFromStreak(int fromStreak) {
		this.fromStreak = fromStreak;
	}

	public int getToStreak() {
		return toStreak;
	}

	public void setToStreak(int toStreak) {
		this.toStreak = toStreak;
	}

	public int getSelfGrade() {
		return selfGrade;
	}

	public void setSelfGrade(int selfGrade) {
		this.selfGrade = selfGrade;
	}

	public int getSelfScore() {
		return selfScore;
	}

	public void setSelfScore(int selfScore) {
		this.selfScore = selfScore;
	}

	public int getToGrade() {
		return toGrade;
	}

	public void setToGrade(int toGrade) {
		this.toGrade = toGrade;
	}

	public int getToScore() {
		return toScore;
	}

	public void setToScore(int toScore) {
		this.toScore = toScore;
	}

	public int getSelfMoney() {
		return selfMoney;
	}

	public void setSelfMoney(int selfMoney) {
		this.selfMoney = selfMoney;
	}

	public int getToMoney() {
		return toMoney;
	}

	public void setToMoney(int toMoney) {
		this.toMoney = toMoney;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getRoomid_other() {
		return roomid_other;
	}

	public void setRoomid_other(int roomid_other) {
		this.roomid_other = roomid_other;
	}

	public boolean isSelfWin() {
		return selfWin;
	}

	public void setSelfWin(boolean selfWin) {
		this.selfWin = selfWin;
	}

	public boolean isToWin() {
		return toWin;
	}

	public void setToWin(boolean toWin) {
		this.toWin = toWin;
	}

	public boolean isShowMoment() {
		return isShowMoment;
	}

	public void setShowMoment(boolean showMoment) {
		isShowMoment = showMoment;
	}

	public boolean isFatalMoment() {
		return isFatalMoment;
	}

	public void setFatalMoment(boolean fatalMoment) {
		isFatalMoment = fatalMoment;
	}

	public boolean isFlashMoment() {
		return isFlashMoment;
	}

	public void setFlashMoment(boolean flashMoment) {
		isFlashMoment = flashMoment;
	}

	@Override
	public String toString() {
		return "PKOtherInfo{" +
				"fromStreak=" + fromStreak +
				", toStreak=" + toStreak +
				", selfGrade=" + selfGrade +
				", selfScore=" + selfScore +
				", toGrade=" + toGrade +
				", toScore=" + toScore +
				", selfMoney=" + selfMoney +
				", toMoney=" + toMoney +
				", nickname='" + nickname + '\'' +
				", roomid_other=" + roomid_other +
				", selfWin=" + selfWin +
				", toWin=" + toWin +
				", isShowMoment=" + isShowMoment +
				", isFatalMoment=" + isFatalMoment +
				", isFlashMoment=" + isFlashMoment +
				'}';
	}
}
