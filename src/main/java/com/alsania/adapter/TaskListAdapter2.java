/*
 * Shows RewardTask records in rows inflated from task_award_item2. Finished tasks show a finished
 * icon and an award panel, and only tasks in progress show the share button. Each newly inflated
 * row gets TaskButtonClickListener on its two buttons, and each bind stores the current RewardTask
 * in both buttons' tags, so the listeners act on the task the row shows now. The activity and
 * handler fields are package-private because the listener uses them to queue requests, and
 * shareTask with typeToIndex builds the share screen launch from a task id.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.RewardTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.photo.SharePhotoActivity;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.UserManager;

import java.util.ArrayList;
import java.util.Random;

public class TaskListAdapter2 extends BaseAdapter {
	/**
	 * Used for inflation, for image loading, for reading the user info, and by
	 * TaskButtonClickListener to show progress and call addTask.
	 */
	BaseActivity activity;
	private LayoutInflater inflater;
	private ArrayList tasks;
	private ImageLoader imageLoader;
	/**
	 * Passed to activity.addTask with each request that TaskButtonClickListener queues.
	 */
	Handler handler;

	public TaskListAdapter2(BaseActivity activity, ArrayList tasks, Handler handler) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.tasks = tasks;
		imageLoader = ImageLoader.getInstance(activity);
		this.handler = handler;
	}

	/**
	 * Returns null for a null or empty list; otherwise the index must be within the list.
	 */
	public RewardTask getTask(int index) {
		if (tasks != null && !tasks.isEmpty()) {
			return (RewardTask) tasks.get(index);
		}

		return null;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0.
		return tasks != null && !tasks.isEmpty() ? tasks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.getTask(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TaskViewHolder2 holder;

		if (convertView == null) {
			holder = new TaskViewHolder2(this);

			view = inflater.inflate(R.layout.task_award_item2, null, false);
			holder.avatarView = (ImageView) view
					.findViewById(R.id.task_img_view);
			holder.titleView = (TextView) view
					.findViewById(R.id.task_content_tv);
			holder.subtitleView = (TextView) view.findViewById(R.id.notes_tv);
			holder.statusView = (TextView) view.findViewById(R.id.sub_task_tv);
			holder.actionButton = (Button) view.findViewById(R.id.task_state_tv);
			holder.secondaryButton = (Button) view
					.findViewById(R.id.task_btn_icon);
			holder.rewardView = (TextView) view
					.findViewById(R.id.task_reward_tv);
			holder.timeView = (TextView) view.findViewById(R.id.time_view);
			holder.hintView = (TextView) view.findViewById(R.id.hint_tv);
			holder.iconView = (ImageView) view.findViewById(R.id.award_img);
			holder.awardLayout = (LinearLayout) view.findViewById(R.id.award_ll);

			// Listeners are attached only once per inflated row; because they read the task from
			// the button tag, a rebind only needs to update the tags.
			holder.actionButton.setOnClickListener(new TaskButtonClickListener(this));
			holder.secondaryButton
					.setOnClickListener(new TaskButtonClickListener(this));

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TaskViewHolder2) view.getTag();
		}

		RewardTask task = this.getTask(position);
		// The tags are set even when getTask returns null, so the buttons never keep a task from
		// an earlier binding.
		holder.actionButton.setTag(task);
		holder.secondaryButton.setTag(task);

		// When task is null, the views below keep whatever the recycled row showed before.
		if (task != null) {
			if (task.finished) {
				holder.iconView.setImageResource(R.drawable.task_finish);
				holder.awardLayout.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setImageResource(R.drawable.duty_cancel_btn);
				holder.awardLayout.setVisibility(View.GONE);
			}
			if (task.isInProgress()) {
				holder.secondaryButton.setVisibility(View.VISIBLE);
			} else {
				holder.secondaryButton.setVisibility(View.GONE);
			}

			// Fields are used as they are stored: title is loaded as the image URL, subtitle fills
			// the title view, and iconUrl fills both subtitleView and timeView.
			imageLoader.displayImage(task.title, holder.avatarView);
			holder.titleView.setText(task.subtitle);
			holder.subtitleView.setText(task.iconUrl);
			holder.statusView.setText(task.actionUrl);
			holder.actionButton.setBackgroundResource(task.getStatusIcon());
			holder.actionButton.setText(task.getStatusText());
			holder.rewardView.setText(task.hint);
			holder.timeView.setText(task.iconUrl);
			holder.hintView.setText(task.buttonText);
		}

		return view;
	}

	/**
	 * Replaces the list and redraws through notifyDataSetChanged.
	 */
	public void setTasks(ArrayList tasks) {
		this.tasks = tasks;
		this.notifyDataSetChanged();
	}

	/**
	 * Picks one of the first four messages at random, so both message arrays need at least four
	 * entries. Gender 1 reads onlineMessages; any other gender reads showStageMessages.
	 */
	final void shareTask(int shareTo, int taskId) {
		String content = "";
		int index = new Random().nextInt(4);
		if (1 == UserManager.getUserInfo(activity).getGender()) {
			content = ProfileOptions.onlineMessages[index];
		} else {
			content = ProfileOptions.showStageMessages[index];
		}
		Intent intent = new Intent(activity, SharePhotoActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("shareto", shareTo);
		intent.putExtra("taskID", taskId);
		intent.putExtra("picurl", "");
		intent.putExtra("type", 2);
		intent.putExtra("currentType", 0);
		activity.startActivity(intent);
	}

	/**
	 * 任务ID转换为分享目标类型, 无对应时返回0
	 */
	public int typeToIndex(int type) {
		// A task id and the same id plus 500 map to the same target; for example, 9 and 509 both
		// give 3. The targets do not follow id order: 10 gives 1, 11 gives 2 and 7 gives 5.
		int index = 0;
		switch (type) {
		case 507:
		case 7:
			index = 5;
			break;
		case 508:
		case 8:
			index = 4;
			break;
		case 509:
		case 9:
			index = 3;
			break;
		case 510:
		case 10:
			index = 1;
			break;
		case 511:
		case 11:
			index = 2;
			break;
		case 512:
		case 12:
			index = 6;
			break;
		}
		return index;
	}
}
