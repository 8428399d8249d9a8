/*
 * Describes one closeness rule as a serializable record: an id, a text description, a long
 * dateline, the event type and subtype that select the rule, a point limit, a calculation type
 * string and an int value. The class only stores and returns these values; no method here
 * interprets calculationType, applies limit or matches eventTypeId with eventSubtype.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AffinityRulesBean implements Serializable {

	private int 	id;                 //唯一标识
	private String	desc;               //规则描述
	/**
	 * Kept as a long, unlike the int fields around it, so it can hold values beyond the int range.
	 */
	private long 	dateline;           //参与日期
	private int  	eventTypeId;        //事件类型
	private String  eventSubtype;       //事件子类型 字段同eventTypeId一起用，如果同属于一个eventTypeId对应不同规则，用来区分
	private int  	limit;              //限制条件的 最大点数
	private String	calculationType;    //计算方式
	private int  	value;

	public AffinityRulesBean() {
	}

	/**
	 * Assigns all eight fields straight from the arguments; null strings are stored as given.
	 */
	public AffinityRulesBean(int id, String desc, long dateline, int eventTypeId, String eventSubtype, int limit, String calculationType, int value) {
		this.id = id;
		this.desc = desc;
		this.dateline = dateline;
		this.eventTypeId = eventTypeId;
		this.eventSubtype = eventSubtype;
		this.limit = limit;
		this.calculationType = calculationType;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public String getEventSubtype() {
		return eventSubtype;
	}

	public void setEventSubtype(String eventSubtype) {
		this.eventSubtype = eventSubtype;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getCalculationType() {
		return calculationType;
	}

	public void setCalculationType(String calculationType) {
		this.calculationType = calculationType;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
