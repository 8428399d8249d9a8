/*
 * Toggles the finished flag of the RewardTask at a fixed position and mirrors the new value in the
 * box checkbox found inside the clicked row view. Because the model itself changes, later binds of
 * that row show the same state.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.alsania.model.RewardTask;
import com.alsania.ui.R;

class CheckableClickListener implements View.OnClickListener {
	final CheckableListAdapter adapter;
	private int position;

	public CheckableClickListener(CheckableListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RewardTask item = (RewardTask)adapter.items.get(position);
		item.finished = ! item.finished;
		CheckBox box = (CheckBox)v.findViewById(R.id.box);
		box.setChecked(item.finished);
	}
}
