/*
 * A tag's id and name with two separate public selection flags.
 */
package com.alsania.domain;

import java.io.Serializable;

public class TagInfo implements Serializable {
	public boolean checked;
	public int id;
	public boolean isSelected;
	public String name;
}
