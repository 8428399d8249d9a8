/*
 * Public mutable fields for a box's icon, icon path, state and text.
 */
package com.alsania.show.bean.room.box;

import java.io.Serializable;

public class BoxBean implements Serializable {
	public String icon;
	public String iconPath;
	public int state;
	public String text;
}
