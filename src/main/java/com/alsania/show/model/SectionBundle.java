/*
 * Public-field holder for one titled, paged section; items is a raw ArrayList with no element
 * type.
 */
package com.alsania.show.model;

import java.util.ArrayList;

public class SectionBundle {
	public int id;
	public String title;
	public String subtitle;
	public int hasMore;
	public int page;
	public int pageSize;
	public int total;
	public ArrayList items;
}
