package com.alsania.ui;

import java.util.List;

/**
 * Holds one shared List in a static field. Every accessor is synchronized on the class, and size
 * reports 0 while no list is set.
 */
public final class ListCache {
	private static List list = null;

	public static synchronized List getList() {
		return list;
	}

	public static synchronized void setList(List l) {
		list = l;
	}

	public static synchronized int size() {
		return list == null ? 0 : list.size();
	}
}
