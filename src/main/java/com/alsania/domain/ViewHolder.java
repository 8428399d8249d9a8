/*
 * Keeps a TextView, a MyProgressBar and a CheckBox together so one object can carry all three
 * views.
 */
package com.alsania.domain;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alsania.view.MyProgressBar;

public class ViewHolder {
	private TextView textView;
	private MyProgressBar progressBar;
	private CheckBox checkBox;
	public CheckBox getCheckBox() {
		return checkBox;
	}
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
	public MyProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(MyProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	/**
	 * Despite the name, returns the TextView stored by setImageView, not an ImageView.
	 */
	public TextView getImageView() {
		return textView;
	}
	public void setImageView(TextView textView) {
		this.textView = textView;
	}
	
}
