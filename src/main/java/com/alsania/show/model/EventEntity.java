/*
 * Carries one integer event value through its only getter, 0 by default.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class EventEntity implements Serializable {
	private int value;

	public int getValue() {
		return value;
	}
}
