/*
 * Caches the views of one TaskListAdapter2 row, found once at inflation; the tags of actionButton
 * and secondaryButton carry the row's RewardTask for TaskButtonClickListener.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TaskViewHolder2 {
	final TaskListAdapter2 adapter;

	public ImageView avatarView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView statusView;
	public TextView rewardView;
	public TextView hintView;
	public TextView timeView;
	public Button actionButton;
	public Button secondaryButton;
	public ImageView iconView;
	public LinearLayout awardLayout;

	TaskViewHolder2(TaskListAdapter2 adapter) {
		this.adapter = adapter;
	}

}
