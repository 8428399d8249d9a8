package com.alsania.model;

import java.io.Serializable;

/**
 * A nearby user as the grid reads it: {@link com.alsania.domain.NearByUser}, what the nearby reply
 * is parsed into, whose uid is the user id.
 */
public abstract class NearbyUser implements Serializable {

	public abstract String getAvatar();

	public abstract String getDistance();

	public abstract int getGender();

	public abstract int getUid();

	public int getUserId() {
		return getUid();
	}
}
