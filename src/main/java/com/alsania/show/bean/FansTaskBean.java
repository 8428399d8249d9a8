/*
 * Holds one fans task's values: text fields (calculationType, desc, eventSubtype) and numbers
 * (eventTypeId, id, limit, roomType, status, value, dateline), each set through a setter with no
 * checks or conversion. Unset numbers read 0 and unset strings read null.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FansTaskBean implements Serializable {
	private String calculationType;
	/**
	 * Kept as a long, unlike the other numeric fields, so values above 2147483647 fit.
	 */
	private long dateline;
	private String desc;
	private String eventSubtype;
	private int eventTypeId;
	private int id;
	private int limit;
	private int roomType;
	private int status;
	private int value;

	public String getCalculationType() {
		return calculationType;
	}

	public String getDesc() {
		return desc;
	}

	public String getEventSubtype() {
		return eventSubtype;
	}

	public int getEventTypeId() {
		return eventTypeId;
	}

	public int getLimit() {
		return limit;
	}

	public int getRoomType() {
		return roomType;
	}

	public int getValue() {
		return value;
	}

	public void setCalculationType(String calculationType) {
		this.calculationType = calculationType;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEventSubtype(String eventSubtype) {
		this.eventSubtype = eventSubtype;
	}

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
