/*
 * A serializable holder for a status code, a countdown as a long and a force flag; force can be
 * set but has no getter here.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class AnchorCheckBean implements Serializable {
	private boolean force;
	private long formValidCountdown;
	private int status;

	public long getFormValidCountdown() {
		return formValidCountdown;
	}

	public int getStatus() {
		return status;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setFormValidCountdown(long formValidCountdown) {
		this.formValidCountdown = formValidCountdown;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
