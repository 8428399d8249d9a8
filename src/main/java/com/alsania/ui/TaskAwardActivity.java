/*
 * Shows a pull-to-refresh list of tasks and lets the user claim a task's reward by tapping it. A
 * header refresh calls loadTaskList, which posts the user id to the findAllTask endpoint;
 * onTaskListResult then refills awardList and hands it to the adapter. A tap reads the user task
 * id from the view's tag and calls rewardTask, whose reply is parsed by the same FindAllTaskParser
 * and replaces the list through onRewardResult. Both result handlers clear the shared isLoading
 * flag and end the header indicator. Under their own conditions, each handler also hides the list
 * and shows the empty layout.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.TaskAwardAdapter;
import com.alsania.domain.FindAllTaskParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.TaskAwardBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskAwardActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	private TextView titleView;
	private PullToRefreshView refreshView;
	private TaskAwardAdapter adapter;
	private ListView listView;
	private LoadMoreFooter footerHelper;
	private View footerView;
	/**
	 * Stops loadTaskList from sending a second request while one is in flight. Both result
	 * handlers clear it.
	 */
	private boolean isLoading = false;
	private LoginResultInfo loginInfo;
	/**
	 * The activity owns this list and clears and refills it in place. The adapter is therefore
	 * always given the same instance.
	 */
	private ArrayList<TaskAwardBean> awardList = new ArrayList<TaskAwardBean>();
	private RelativeLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_award_layout);
		init();
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void onResume() {
		super.onResume();
		titleView.setText("做任务赚秀币");
		// Starting a header refresh here reloads the tasks each time the screen returns to the
		// foreground.
		refreshView.headerRefreshing();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init() {
		// This cached login object is the one whose taskDef the result handlers reset to 0. The
		// request methods instead load a fresh copy from PrefsStore for the uid.
		loginInfo = PrefsStore.loadLoginInfo(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_task_over_show);
		Button backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleView.setText("做任务赚秀币");
		listView = (ListView) findViewById(R.id.lv_store_content);
		footerHelper = new LoadMoreFooter(this);
		footerView = footerHelper.getView();
		// The click listener expects each clicked view's tag to hold an Integer user task id.
		adapter = new TaskAwardAdapter(this, itemClickListener);
		// Older Android versions require addFooterView before setAdapter, so these two calls must
		// stay in this order.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unboxing the tag assumes the adapter stored an Integer; a view with no tag would
			// throw here.
			int userTaskId = (Integer)v.getTag();
			rewardTask(userTaskId);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadTaskList();
	}

	private void loadTaskList() {
		// A refresh that arrives during a load is dropped, not queued. The header indicator is
		// completed by the reply already in flight.
		if (isLoading) {
			return;
		}
		isLoading = true;
		LoginResultInfo myInfo = PrefsStore.loadLoginInfo(this);
		RequestParams params = new RequestParams();
		params.put("uid", myInfo.getUserId());
		String url = BaseHttpRequest.convertString("coreservice/systemtask/findAllTask.do", 1);
		FindAllTaskParser parser = new FindAllTaskParser();
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
		RequestListener listener = new RequestListener() {
			public void onRequestFinish(BaseHttpRequest request, Object rspInfo) {
				// The parser's output is cast to a map; a null reply is passed on and ignored by
				// the handler.
				HashMap<Object, Object> result = (HashMap<Object, Object>) rspInfo;
				onTaskListResult(result);
			}
		};
		request.sendJson(listener);
	}

	private void rewardTask(int userTaskId){
		LoginResultInfo myInfo = PrefsStore.loadLoginInfo(this);
		RequestParams params = new RequestParams();
		params.put("uid", myInfo.getUserId());
		params.put("userTaskId", userTaskId);
		String url = BaseHttpRequest.convertString("coreservice/systemtask/getTaskReward.do", 1);
		FindAllTaskParser parser = new FindAllTaskParser();
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
		RequestListener listener = new RequestListener() {
			public void onRequestFinish(BaseHttpRequest request, Object rspInfo) {
				HashMap<Object, Object> result = (HashMap<Object, Object>) rspInfo;
				onRewardResult(result);
			}
		};
		request.sendJson(listener);
	}

	private void onRewardResult(HashMap<Object, Object> result){
		// Resets the same shared state as onTaskListResult, so a reward reply also ends any header
		// refresh and releases the loading guard.
		Utils.dismissProgress((Context) null);
		refreshView.onHeaderRefreshComplete();
		isLoading = false;
		if(result != null){
			int statusCode = (Integer)result.get(ApiEndpoints.statusCodeKey);
			String statusMsg = (String)result.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				// This local shadows the field; the this-qualified lines below touch the
				// activity's list. For example, a reply with 3 entries clears the field and copies
				// those 3 in.
				ArrayList<TaskAwardBean> awardList = (ArrayList<TaskAwardBean>) result.get("taskaward_list");
				// The reward reply always clears the list first, so a reply without
				// "taskaward_list" leaves the adapter empty.
				this.awardList.clear();
				if (awardList != null) {
					this.awardList.addAll(awardList);
				}
				adapter.setAwardList(this.awardList);
				adapter.notifyDataSetChanged();
				// no list left: hide it and show the "all tasks done" layout
				if(awardList == null){
					ShowSelfApp.setLoggable(false);
					loginInfo.setTaskDef(0);
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}else {
				// A non-zero status only shows the server message; the current list is kept.
				Utils.showToast(this, statusMsg);
			}
		}
	}

	private void onTaskListResult(HashMap<Object, Object> result){
		Utils.dismissProgress((Context) null);
		refreshView.onHeaderRefreshComplete();
		isLoading = false;
		if(result != null){
			int statusCode = (Integer)result.get(ApiEndpoints.statusCodeKey);
			String statusMsg = (String)result.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				ArrayList<TaskAwardBean> awardList = (ArrayList<TaskAwardBean>) result.get("taskaward_list");
				// The reply is expected to carry an "isHaveTask" Boolean alongside the list.
				boolean isHaveTask = (Boolean) result.get("isHaveTask");
				// Unlike the reward handler, a missing or empty list keeps the previous entries on
				// screen.
				if(awardList != null && !awardList.isEmpty()){
					this.awardList.clear();
					this.awardList.addAll(awardList);
				}
				adapter.setAwardList(this.awardList);
				adapter.notifyDataSetChanged();
				// When the flag is true, the screen switches to the rl_task_over_show layout. It
				// also resets taskDef on the cached login info and calls
				// ShowSelfApp.setLoggable(false).
				if(isHaveTask){
					ShowSelfApp.setLoggable(false);
					loginInfo.setTaskDef(0);
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}else {
				Utils.showToast(this, statusMsg);
			}
		}
	}
}
