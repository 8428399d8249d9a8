/*
 * Holds only a sort key, read-only and never assigned within the class.
 */
package com.alsania.model;

import java.io.Serializable;

public class ContactItem2 implements Serializable {
	private String sortKey;

	public String getSortKey() {
		return sortKey;
	}
}
