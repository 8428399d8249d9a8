/*
 * Serializable mutable pair of a message text and an int status, each with its getter and setter.
 */
package com.alsania.domain.squremodel;

import java.io.Serializable;

public class GetFirstPairse implements Serializable {
	private String msg;
	private int status;

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
