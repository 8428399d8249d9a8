package com.alsania.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The room actions (by code: 13 private chat, 14 public chat, 53 mass message …) that the user
 * holds in the current room. The old room's send button reads it; no code grants one yet, so each
 * check is refused.
 */
public class PermissionUtils {

	private static final Set<Integer> granted = new HashSet<>();

	public static boolean hasPermission(int code) {
		return granted.contains(code);
	}
}
