/*
 * Parses a board's category number, name and gender from JSON text and records a caller-given
 * position; only the first three have getters.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class Board implements Serializable {
	private int category;
	private String category_name;
	private int gender;
	private int position;

	public int getCategory() {
		return category;
	}

	public String getCategory_name() {
		return category_name;
	}

	public int getGender() {
		return gender;
	}

	/** position is the board's place in the server's list. Null for null or malformed JSON. */
	public static Board jsonToBoard(String json, int position) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			Board board = new Board();
			board.category = root.optInt("category");
			board.category_name = root.optString("category_name");
			board.gender = root.optInt("gender");
			// Comes from the argument rather than from the JSON.
			board.position = position;
			return board;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
