/*
 * Shows TaskAwardBean records as two kinds of row. A bean whose taskaward_tile is null or empty
 * becomes a TaskAwardItem built in code and given the shared click listener. Any other bean
 * becomes a TaskAwardTitle inflated from task_award_tribe_title. setItems stores the list and
 * keeps its size in count, but it does not call notifyDataSetChanged. getView builds a new view on
 * every call and never reuses convertView.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsania.show.bean.TaskAwardBean;
import com.alsania.ui.R;
import com.alsania.view.TaskAwardItem;
import com.alsania.view.TaskAwardTitle;

import java.util.ArrayList;

public class TaskAwardAdapter extends BaseAdapter {

	private ArrayList items;
	private View.OnClickListener clickListener;
	/**
	 * Mirrors the list size, with 0 for a null or empty list, and changes only through setItems.
	 */
	private int count = 0;
	private Activity activity;

	public TaskAwardAdapter(Activity activity, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.activity = activity;
	}

	public void setItems(ArrayList items) {
		this.items = items;

		if (this.items != null && this.items.size() > 0) {
			this.count = this.items.size();
		} else {
			this.count = 0;
		}
	}

	/**
	 * Same as setItems.
	 */
	public void setAwardList(ArrayList items) {
		setItems(items);
	}

	public int getCount() {
		return this.count;
	}

	/**
	 * Returns the index itself, not the bean at that index.
	 */
	public Object getItem(int index) {
		return index;
	}

	public long getItemId(int index) {
		return index;
	}

	/**
	 * Checks the whole list rather than the given position. For example, titles "A", "" and "B"
	 * give 0 for every position, and an empty list gives 1.
	 */
	@Override
	public int getItemViewType(int position) {
		// 任一项没有任务代码时为0, 否则为1
		int result = 1;
		for (TaskAwardBean task : (ArrayList<TaskAwardBean>) this.items) {
			if (task.getTaskaward_tile() == null || "".equals(task.getTaskaward_tile())) {
				result = 0;
				break;
			} else {
				result = 1;
			}
		}

		return result;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		View view = null;

		this.getItemViewType(index);

		// With a null or empty list the method returns null.
		if (this.items != null && this.items.size() > 0) {
			TaskAwardBean item = (TaskAwardBean) this.items.get(index);
			if (item.getTaskaward_tile() == null || "".equals(item.getTaskaward_tile())) {
				// The item view inflates task_award_item into itself, so it is made here rather than
				// inflated from that layout.
				TaskAwardItem tai = new TaskAwardItem(activity.getBaseContext(), null);
				tai.setInfoValue(item, this.clickListener);

				view = tai;
			} else {
				// The root of task_award_tribe_title must be a TaskAwardTitle for this cast to
				// succeed.
				TaskAwardTitle tat = (TaskAwardTitle) LayoutInflater.from(
						activity.getBaseContext()).inflate(
						R.layout.task_award_tribe_title, parent, false);
				tat.setInfoValue(item);

				view = tat;
			}
		}

		return view;
	}

	/**
	 * Two types, matching the values 0 and 1 that getItemViewType returns.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
