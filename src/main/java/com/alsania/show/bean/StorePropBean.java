/*
 * Holds one store prop: its id, name, description, pictures, duration, unit, price, remain and
 * renewal id and price, each written through a setter with no checks.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class StorePropBean implements Serializable {
	private int admin_pid;
	private String desc;
	private String duration;
	private String name;
	private String pic_url;
	/**
	 * price, remain and renew_price are ints, unlike the string fields, so unset they read 0
	 * rather than null and their setters take numbers, not text.
	 */
	private int price;
	private int remain;
	private int renew_pid;
	private int renew_price;
	private String small_url;
	private String unit;

	public void setAdmin_pid(int admin_pid) {
		this.admin_pid = admin_pid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public void setRenew_pid(int renew_pid) {
		this.renew_pid = renew_pid;
	}

	public void setRenew_price(int renew_price) {
		this.renew_price = renew_price;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
