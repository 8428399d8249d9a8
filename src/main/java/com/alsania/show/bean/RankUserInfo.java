/*
 * Exposes a single int uid through a getter; a new instance reads 0.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class RankUserInfo implements Serializable {
	private int uid;

	public int getUid() {
		return uid;
	}
}
