/*
 * Holds a room's state in two groups of fields. The first covers relation, the anchor list, enter,
 * follow and live states, role type and start time; only relation can be written here. The second
 * group holds the room's settings, money and current-viewer details. Of that group, only money,
 * anonymousState and anonymousName have setters, so every other field changes only when the object
 * is filled from outside.
 */
package com.alsania.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomInfo implements Serializable {
	private int relation;
	/**
	 * getAnchorList returns this raw list itself, not a copy, so a caller's changes alter the
	 * room; entries must be cast when read.
	 */
	private ArrayList anchorList;
	private int enterState;
	private int followState;
	private int liveStatus;
	private int roleType;
	/**
	 * startTime is long, unlike the int states, so it accepts values beyond the int range.
	 */
	private long startTime;

	public ArrayList getAnchorList() {
		return anchorList;
	}

	public int getEnterState() {
		return enterState;
	}

	public int getFollowState() {
		return followState;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public int getRelation() {
		return relation;
	}

	public int getRoleType() {
		return roleType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	// These serve the old room fragments of com/alsania/show/audio.
	private int money;
	private int state;
	private int speakState;
	private int muteState;
	private int anonymousState;
	/**
	 * anonymousName and anonymousState have separate setters; setting one does not clear or change
	 * the other, so callers must keep them in step.
	 */
	private String anonymousName;
	private int roomType;
	private int soundQuality;
	/**
	 * Nothing here enforces this limit; an input must compare its text length against it.
	 */
	private int maxChatLength;
	private int showMode;
	private int displayMode;
	private int songMode;
	private int flowerState;
	private String roomTitle;
	private String webUrl;
	private int unreadTabs;
	private int viewerId;
	private String viewerNickname;
	private String viewerAvatar;

	public int getMoney() {
		return money;
	}

	/**
	 * A value set here is what getMoney returns next; there is no check for negative amounts.
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	public int getState() {
		return state;
	}

	public int getSpeakState() {
		return speakState;
	}

	public int getMuteState() {
		return muteState;
	}

	public int getAnonymousState() {
		return anonymousState;
	}

	/**
	 * Stored as given, with no check that it matches a known state value.
	 */
	public void setAnonymousState(int anonymousState) {
		this.anonymousState = anonymousState;
	}

	public String getAnonymousName() {
		return anonymousName;
	}

	public void setAnonymousName(String anonymousName) {
		this.anonymousName = anonymousName;
	}

	public int getRoomType() {
		return roomType;
	}

	public int getSoundQuality() {
		return soundQuality;
	}

	public int getMaxChatLength() {
		return maxChatLength;
	}

	public int getShowMode() {
		return showMode;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public int getSongMode() {
		return songMode;
	}

	public int getFlowerState() {
		return flowerState;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public int getUnreadTabs() {
		return unreadTabs;
	}

	/**
	 * viewerId, viewerNickname and viewerAvatar are read only, with no setters here, and they are
	 * separate from the entries of anchorList.
	 */
	public int getViewerId() {
		return viewerId;
	}

	public String getViewerNickname() {
		return viewerNickname;
	}

	public String getViewerAvatar() {
		return viewerAvatar;
	}
}
