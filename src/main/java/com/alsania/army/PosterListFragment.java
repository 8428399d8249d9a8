/*
 * Shows a paged list of posters loaded through service task 10040, with pull-to-refresh and
 * load-more on scroll. loadPosters queues the request on the activity with this fragment's
 * handler. The handler passes the reply to onTaskResult, which appends or replaces the posters,
 * updates startIndex and hasMore, and then calls refreshList to redraw. The loading flag allows
 * one request at a time. A refresh asked for during a load is held in refreshPending and run once
 * the current reply arrives.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.PosterAdapter;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海报列表
 * 
 */
public class PosterListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
	
	private static final Map<String, String> sharedParams = new HashMap<String, String>();
	private PullToRefreshView refreshView;//刷新视图
	Button backButton;
	private TextView notificationText;//消息数量
	private ListView listView;//海报列表
	private LoadMoreFooter footer;//底部通知
	private View footerView;
	/**
	 * Last state reported by onScrollStateChanged; onScroll loads the next page only while this is
	 * not SCROLL_STATE_IDLE.
	 */
	private int scrollState;	
	private BaseActivity activity;
	private Context appContext;

	private int pageType = 1;
	private List<ShowPosterInfo> posters = new ArrayList<ShowPosterInfo>();
	private PosterAdapter adapter;
	/**
	 * Offset of the next page; set back to 0 on refresh so that the next successful reply replaces
	 * the list instead of extending it.
	 */
	private int startIndex = 0;//请求起始
	private int pageSize = 20;//加载条数
	/**
	 * True while the last page came back full; e.g. 20 of 20 rows keeps it true, 13 rows sets it
	 * false.
	 */
	private boolean hasMore = true;//是否有更多
	private boolean loading = false;//是否正在加载
	private boolean refreshPending = false;//加载中收到的刷新请求

	/**
	 * params[0] is the service id and params[1] the result map. When a refresh was queued, this
	 * reply is dropped and a fresh request from index 0 is sent; refreshList is skipped, so the
	 * header keeps refreshing until that reply arrives.
	 */
	public void onTaskResult(Object... params) {
		loading = false;
		if (refreshPending) {
			refreshPending = false;
			startIndex = 0;
			loadPosters();
			return;
		}
		int serviceId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> resultMap = (HashMap<String, Object>) params[1];
		if (resultMap != null) {
			int statusCode = (Integer)resultMap.get(ApiEndpoints.statusCodeKey);
			String errorMessage = (String) resultMap.get(ApiEndpoints.messageKey);
			if(serviceId == 10040)
			{
				// Posters are read only when the status equals ApiEndpoints.pendingCount; any
				// other status only shows the returned message as a toast.
				if(statusCode == ApiEndpoints.pendingCount)
				{
					if(startIndex == 0)
					{
						posters.clear();
					}
					@SuppressWarnings("unchecked")
					List<ShowPosterInfo> tps = (List<ShowPosterInfo>) resultMap.get("posters");
					if(tps != null)
					{
						posters.addAll(tps);
						// E.g. startIndex 20 with 20 rows gives hasMore true and startIndex 40; 7
						// rows gives hasMore false and startIndex 27.
						hasMore = tps.size() >= pageSize;
						startIndex += tps.size();							
					}else{
						hasMore = false;
					}
				}else{
					Utils.showToast(appContext, errorMessage);
				}
			}
		}
		// Runs for failed or null results too, so the header refresh is always ended and the
		// footer updated.
		refreshList();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// onDestroy sets the field to null, so messages delivered after that are ignored.
			if (handler == null)
				return;
			
			// onTaskResult reads only the service id and the result object; arg1 is passed but
			// unused.
			onTaskResult(msg.what, msg.obj, msg.arg1);
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btn_activity_list_left:
				activity.finish();
				break;
			}
		}
	};
	/**
	 * 刷新列表
	 */
	private void refreshList() {
		refreshView.onHeaderRefreshComplete();
		if(hasMore)
		{
			footer.setState(0);
		}else{
			footer.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	private void loadPosters() {
		if(!loading)
		{
			loading = true;
			// Footer state 0 for a first page, 1 while a later page is loading.
			if(startIndex == 0)
			{
				footer.setState(0);
			}else{
				footer.setState(1);
			}
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("type", pageType);
			params.put("startindex", startIndex);
			params.put("recordnum", pageSize);
			
			activity.addTask(new ServiceTask(10040,params), appContext, handler);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A second request is not sent; the refresh is deferred until onTaskResult sees the
		// current reply.
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		loadPosters();
	}

	@Override
	public void updateMsgNum() {
		String num = NotificationNumber.getShareNotificationNum()
				.getTotalNum();
		if (num == null) {
			notificationText.setVisibility(View.GONE);
		} else {
			notificationText.setVisibility(View.VISIBLE);
			notificationText.setText(num);
		}
		
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		activity = (BaseActivity) getActivity();
		appContext = activity.getApplicationContext();
		super.onCreate(bundle);
	}
	
	@Override
	public void onDestroy() {
		handler = null;
		CursorUtil2.release(posters);
		super.onDestroy();
	}

	@Override
	protected View setView() {
		LayoutInflater inflater = LayoutInflater.from(appContext);
		return inflater.inflate(R.layout.activity_list_content, null);
	}

	@Override
	protected void initView() {
		backButton = (Button) findViewById(R.id.btn_activity_list_left);
		notificationText = (TextView) findViewById(R.id.tv_activity_list_notification_num);
		backButton.setOnClickListener(clickListener);
		footer = new LoadMoreFooter(activity);
		footerView = footer.getView();
		
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_list);
		refreshView.setOnHeaderRefreshListener(this);
		
		listView = (ListView) findViewById(R.id.lv_activity_list);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		adapter = new PosterAdapter(appContext, posters);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PosterClickListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				PosterListFragment.this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动中且到达列表底部时加载下一页
				if(PosterListFragment.this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// The footer counts in totalItemCount, so this holds when it is visible; e.g.
					// first 15, visible 6, total 21 gives 20 == 20.
					if(firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)
					{
						if(hasMore && !loading)
						{
							loadPosters();
						}
					}
				}
			}
		});
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshView.headerRefreshing();
			}
		}, 200L);
		
		backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
	}	
	
	private class PosterClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Excludes the footer row, whose position equals posters.size().
			if(position < posters.size())
			{
				ShowPosterInfo poster = posters.get(position);
				Intent intent = new Intent(appContext,HtmlDisplayActivity.class);
				intent.putExtra("title", poster.getTitle());
				intent.putExtra("url", poster.getApp_url());
				intent.putExtra("showShare", true);
				startActivity(intent);
			}
		}
		
	}
}
