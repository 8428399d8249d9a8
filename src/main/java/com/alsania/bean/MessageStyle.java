/*
 * A serializable holder for a single public int color field.
 */
package com.alsania.bean;

import java.io.Serializable;

public class MessageStyle implements Serializable {
	public int color;
}
