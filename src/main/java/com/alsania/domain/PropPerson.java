/*
 * Holds a person tied to a prop: avatar, fuid, unit, username and a validity value, all read
 * through getters. getAvatarUrl, getName and getId return the same fields as getAvatar,
 * getUsername and getFuid, so either naming reaches identical data.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PropPerson implements Serializable {
	private String avatar;
	private int fuid;
	private String unit;
	private String username;
	private String valid;

	public PropPerson(int arg0, String arg1, int arg2, String arg3, String arg4) {
	}

	public PropPerson(int arg0, int arg1) {
	}

	public PropPerson() {
	}

	public String getAvatar() {
		return avatar;
	}

	public int getFuid() {
		return fuid;
	}

	public String getUnit() {
		return unit;
	}

	public String getUsername() {
		return username;
	}

	public String getValid() {
		return valid;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getName() {
		return username;
	}

	public int getId() {
		return fuid;
	}

	/** What remains of the prop (its validity), shown before the unit. */
	public String getAmount() {
		return valid;
	}
}
