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
			JSONObject obj = new JSONObject(json);
			Board board = new Board();
			board.category = obj.optInt("category");
			board.category_name = obj.optString("category_name");
			board.gender = obj.optInt("gender");
			board.position = position;
			return board;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
