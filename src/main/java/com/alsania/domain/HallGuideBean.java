/*
 * Holds the hall's look: a top background address, a bottom background address, selected and
 * unselected colours for bottom text, and a list of HallAttributeBean entries for the bottom
 * icons. All five fields are plain strings or a list set from outside, with no parsing or
 * validation here.
 */
package com.alsania.domain;

import java.util.ArrayList;

public class HallGuideBean {
	private String topUrl;// 大厅背景
	private String bottomUrl;// 底部背景
	private String fontColorSeleted;// 底部字体选中颜色
	private String fontColorUnSelected;// 底部字体未选中颜色
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through this
	 * getter.
	 */
	private ArrayList<HallAttributeBean> bottomIconAnimations;// 底部动画背景

	public String getTopUrl() {
		return topUrl;
	}

	public void setTopUrl(String topUrl) {
		this.topUrl = topUrl;
	}

	public String getBottomUrl() {
		return bottomUrl;
	}

	public void setBottomUrl(String bottomUrl) {
		this.bottomUrl = bottomUrl;
	}

	public String getFontColorSeleted() {
		return fontColorSeleted;
	}

	public void setFontColorSeleted(String fontColorSeleted) {
		this.fontColorSeleted = fontColorSeleted;
	}

	public String getFontColorUnSelected() {
		return fontColorUnSelected;
	}

	public void setFontColorUnSelected(String fontColorUnSelected) {
		this.fontColorUnSelected = fontColorUnSelected;
	}

	public ArrayList<HallAttributeBean> getBottomIconAnimations() {
		return bottomIconAnimations;
	}

	public void setBottomIconAnimations(ArrayList<HallAttributeBean> bottomIconAnimations) {
		this.bottomIconAnimations = bottomIconAnimations;
	}
}
