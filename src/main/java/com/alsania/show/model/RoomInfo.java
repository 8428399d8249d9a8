package com.alsania.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomInfo implements Serializable {
	private int relation;
	private ArrayList anchorList;
	private int enterState;
	private int followState;
	private int liveStatus;
	private int roleType;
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
}
