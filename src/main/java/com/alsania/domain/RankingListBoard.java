/*
 * Describes one ranking category: its id, name, a style type and the list of sub-boards under it.
 * It also has a selected flag that starts false and changes only through setSelected. getName
 * returns category_name, a second name for the same value.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class RankingListBoard implements Serializable {
	private int category;
	private String category_name;
	private int style_type;
	private ArrayList<RankingListSubBoard> subBoards;

	public int getCategory() {
		return category;
	}

	public String getCategory_name() {
		return category_name;
	}

	public int getStyle_type() {
		return style_type;
	}

	public ArrayList<RankingListSubBoard> getSubBoards() {
		return subBoards;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public void setStyle_type(int style_type) {
		this.style_type = style_type;
	}

	public void setSubBoards(ArrayList<RankingListSubBoard> subBoards) {
		this.subBoards = subBoards;
	}

	private boolean selected;

	public String getName() {
		return category_name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
