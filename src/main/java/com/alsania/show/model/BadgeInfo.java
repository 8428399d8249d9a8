/*
 * Holds an id, name, count, icon string, price and description set through setters; every field
 * except count also has a getter, so count can be written but not read through this class.
 */
package com.alsania.show.model;

public class BadgeInfo {
	private int id;
	private String name;
	private int count;
	private String icon;
	private int price;
	private String desc;// 描述

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getPrice() {
		return price;
	}

}
