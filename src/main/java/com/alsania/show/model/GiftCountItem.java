/*
 * Pairs a gift count with a template id in two public int fields.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class GiftCountItem implements Serializable {
	public int count;
	public int templateId;
}
