/*
 * Click handler shared by the two buttons of a TaskListAdapter2 row; it gets the row's RewardTask
 * from the clicked button's tag. A task_state_tv click on a task with status 0 shows progress and
 * queues service request 10082, carrying the user id and task id, through the adapter's activity
 * and handler. A task_btn_icon click on a task in progress opens sharing for that task.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.RewardTask;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.UserManager;

import java.util.HashMap;

class TaskButtonClickListener implements View.OnClickListener {
	final TaskListAdapter2 adapter;

	TaskButtonClickListener(TaskListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		RewardTask task = (RewardTask) view.getTag();

		switch (view.getId()) {
		case R.id.task_state_tv:
			if (task.status == 0) {// 接取
				Utils.showProgress(adapter.activity);
				HashMap map = new HashMap();
				// The "fuid" value is the current user's id, read again on every click.
				map.put("fuid", UserManager.getUserInfo(adapter.activity).getUserId());
				map.put("task_id", task.taskId);
				ServiceRequest request = new ServiceRequest(
						10082, map);
				adapter.activity.addTask(request, adapter.activity, adapter.handler);
			}
			break;
		case R.id.task_btn_icon:
			if (task.isInProgress()) {// 分享
				// The task id is first turned into a share target by typeToIndex, then passed
				// together with the id.
				adapter.shareTask(adapter.typeToIndex(task.taskId), task.taskId);
			}
			break;
		}
	}
}
