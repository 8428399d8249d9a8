/*
 * Shows a pull-to-refresh, paged list of ArmyMassModel records loaded from
 * "v2/army/assemble/record/{aid}", filtered by a days value taken from the "type" argument. A
 * header refresh resets paging and bumps requestSeq. It then either fetches role info first
 * (fromSelf 2) to learn aid or loads the first page directly, and scrolling to the bottom appends
 * further pages of 20. Each page request captures the sequence number it started under. Its
 * callbacks return early once requestSeq has moved on, which keeps stale pages out of the list
 * after a refresh.
 */
package com.alsania.ui.army2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.adapter.SearchResultAdapter;
import com.alsania.adapter.army.ArmyMassAdapter;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.army.ArmyMassListModel;
import com.alsania.domain.army.ArmyMassModel;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 * 部队 集结记录列表
 */
public class ArmyMassListFragment extends Fragment implements
		 SearchResultAdapter.FollowListener,
        PullToRefreshView.OnHeaderRefreshListener {

	private BaseActivity activity;
	private PullToRefreshView refreshView;
	private LinearLayout noDataView;
	private TextView remarkText;
	private TextView changeButton;

	private ListView listView;
	private int scrollState;
	private LoadMoreFooter footer;
	private View footerView;
	/**
	 * Given to the adapter and changed in place, so clear and addAll only need
	 * notifyDataSetChanged afterwards.
	 */
	private List<ArmyMassModel> masses = new ArrayList<ArmyMassModel>();
	private ArmyMassAdapter adapter;
	private int userId;
	/**
	 * Filled from the "type" argument and sent as days in every page request.
	 */
	private int days;
	/**
	 * Path id of the record request; it comes from the arguments and is replaced by the role's aid
	 * when fromSelf is 2.
	 */
	private int aid;
	private int startIndex = 0;
	private boolean hasMore = true;
	private int loadCount = 0;
	private int fromSelf = 0;
	private String remark = "";

	/**
	 * The type value is stored under "type" and read back into days by onCreateView.
	 */
	public static ArmyMassListFragment newInstance(int fuid, int type, int aid, String remark, int fromSelf) {
		ArmyMassListFragment instance = new ArmyMassListFragment();
		Bundle args = new Bundle();
		args.putInt("fuid", fuid);
		args.putInt("type", type);
		args.putInt("aid", aid);
		args.putInt("fromSelf", fromSelf);
		args.putString("remark", remark);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public void onDestroy() {
		// handleMessage checks this field, so late task results are dropped after destruction.
		handler = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			userId = getArguments().getInt("fuid");
			days = getArguments().getInt("type");
			aid = getArguments().getInt("aid");
			fromSelf = getArguments().getInt("fromSelf");
			remark = getArguments().getString("remark");
		}

		View view = inflater.inflate(R.layout.army_self_list_new, null,false);
		refreshView = (PullToRefreshView) view.findViewById(R.id.follow_fans_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		noDataView = (LinearLayout) view.findViewById(R.id.follow_fans_ll_no_data);
		noDataView.setVisibility(View.GONE);
		remarkText = (TextView) view.findViewById(R.id.follow_fans_text_str);
		remarkText.setText(remark);
		changeButton = view.findViewById(R.id.tv_anchor_change);
		// Hidden because this list has no toggle; days stays at its argument value.
		changeButton.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.follow_fans_lv);	
		PrefsStore.getLoginInfo().getUserId();
		
		adapter = new ArmyMassAdapter(activity, masses);
		LogUtil.info("onCreateView", "onCreateView:" + userId +"type:"+days+"remark:" + remark);
		footer = new LoadMoreFooter(activity);
		footerView = footer.getView();
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ArmyMassItemListener());

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ArmyMassListFragment.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//slide bottom to load more
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Only while the list moves. For example, first 12 plus 9 visible gives 20,
					// which equals a total of 21 minus 1, so a load is tried; loadMassRecords
					// returns early if one is running or paging has ended.
					int last = firstVisibleItem + visibleItemCount - 1;
					if (last == totalItemCount - 1) {
						loadMassRecords();
					}
				}
			}
		});

		// The first load goes through the pull view's headerRefreshing after 200 ms.
		handler.postDelayed(()->refreshList(),200);

		return view;
	}
	private void refreshList(){
		refreshView.headerRefreshing();
	}
	
	private void loadMassRecords() {
		if(!hasMore || loading)
			return ;
		loading = true;
		// Captured before the request starts; any later page request or header refresh increments
		// requestSeq, so this request's callbacks then see a mismatch.
		final int seq = ++requestSeq;
		if(startIndex == 0){
			footer.setState(0);
		}else{
			footer.setState(1);
		}
		final Map<String, Object> params = new HashMap<>();
		params.put("startIndex", startIndex);
		params.put("recordNum", 20);
		params.put("days", days);
		params.put("uid", userId);
		// Stale results are filtered by the seq check rather than by disposing this subscription.
		ApiRequests.get3(String.format(Locale.CHINA, "v2/army/assemble/record/%d", aid),
				params).subscribe(new io.reactivex.observers.DisposableObserver() {
			@Override
			public void onNext(Object response) {
				handleResponse((BaseResp) response);
			}

			private void handleResponse(BaseResp resp) {
				// Must run before loading is cleared, or an old response would clear the flag for
				// the newer request still running.
				if (seq != requestSeq) return;
				loading = false;
				if (resp.status.statuscode == 0) {
					ArmyMassListModel model = resp.dataToDomain(ArmyMassListModel.class);
					if(model != null){
						// The first page replaces the list; on success the indicator ends only
						// once a usable model has arrived.
						if(startIndex == 0){
							masses.clear();
							refreshView.onHeaderRefreshComplete();
						}
						List<ArmyMassModel> list = model.getEntities();
						if(list != null){
							masses.addAll(list);
							// Same 20-row rule: a full page moves startIndex from 0 to 20 and
							// keeps paging, while fewer rows or a null entity list end it.
							hasMore = list.size()>= 20;
							startIndex += list.size();
						}else{
							hasMore = false;
						}
						if(masses.size() == 0){
							refreshView.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);
						}else{
							refreshView.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
						}
						refreshFooter();
					}
				}else{
					Utils.showShortToast(resp.status.message);
					footer.setState(0);
					refreshView.onHeaderRefreshComplete();

				}
			}

			@Override
			public void onError(Throwable e) {
				// Stale errors are dropped like stale responses, leaving the current request's
				// state alone.
				if (seq != requestSeq) return;
				loading = false;
				refreshView.onHeaderRefreshComplete();
				footer.setState(0);
			}

			@Override
			public void onComplete() {

			}
		});

	}
	//通过角色信息 获取 aid
	private void loadRoleInfo() {
		// Role info is requested for the logged-in user; the parsed map goes to onRoleInfoLoaded.
		RequestParams params = new RequestParams();
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("uid", PrefsStore.getLoginInfo().getUserId());
		String url = ApiClient.getInstance().buildUrlWithParams("v2/army/role/info", data);
		GetNewInfoParser parser = new GetNewInfoParser();
		BaseHttpRequest task = new BaseHttpRequest(url, params, parser, activity);
		task.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				HashMap<Object, Object> result = (HashMap<Object, Object>) object;
				onRoleInfoLoaded(result);
			}
		});
	}
	private void onRoleInfoLoaded(HashMap<Object ,Object> result ){
		// Loading continues only when the status equals ApiEndpoints.pendingCount; otherwise the
		// refresh indicator is ended so it does not spin on.
		if(result != null){
			int statuscode = ((Integer) result.get(ApiEndpoints.statusCodeKey));
			String msg = ((String) result. get(ApiEndpoints.messageKey));
			if(statuscode == ApiEndpoints.pendingCount){
				//获得部队角色 信息
				ArmyRoleInfoBean roleBean = (ArmyRoleInfoBean) result.get("armyroleinfo");
				if(fromSelf == 2){
					aid = roleBean.getAid();
				}
				loadMassRecords();
				return;
			}

		}
		refreshView.onHeaderRefreshComplete();
	}

	private boolean loading = false;
	/**
	 * Rises with each page request and each header refresh; only callbacks carrying the current
	 * value are applied.
	 */
	private int requestSeq = 0;
	/**
	 * Handles results of tasks from sendTask: it clears loading, ends the indicator, removes the
	 * activity from RequestDispatcher's refreshables and updates the footer.
	 */
	private void onHandlerMessage(Object... params) {
		loading =false;
		refreshView.onHeaderRefreshComplete();
		RequestDispatcher.removeRefreshable(activity);
		int taskId = (Integer) params[0];
		HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
		//判断网络请求 数据是否 有错误
		if (result != null) {

			int statuscode = ((Integer) result.get(ApiEndpoints.statusCodeKey)).intValue();
			String msg = ((String) result.get(ApiEndpoints.messageKey));
		}
		refreshFooter();
	}


	/**
	 * Uses the looper of the thread that constructs the fragment; it passes what as the task id
	 * and obj as the result map, and it also runs the delayed first refresh.
	 */
	public Handler handler = new Handler() {  //上面的子线程结束后， 交给Ui线程，把结果显示在空间上
		@Override
		public void handleMessage(Message msg) {
			if(handler == null) return ;
			onHandlerMessage(msg.what, msg.obj, msg.arg1);
		}

	};
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing loading unblocks the new first page even if a request is still running, and
		// bumping requestSeq makes that running request's callbacks return early.
		startIndex = 0;
		hasMore = true;
		loading = false;
		requestSeq++;
		if(fromSelf == 2){
			loadRoleInfo();
		}else{
			loadMassRecords();
		}
	}
	/**
	 * State 2 only when paging has ended with records present; otherwise state 0. The adapter is
	 * then notified.
	 */
	private void refreshFooter() {
		if (hasMore) {
			footer.setState(0);
		}else{
			if (masses.size() > 0) {
				footer.setState(2);
			} else {
				footer.setState(0);
			}
		}
		adapter.notifyDataSetChanged();
	}


	public void sendTask(int type, int fuid, int aid) {
		// Ignored while a page load runs; otherwise it posts ServiceTask 10052 with fuid and type,
		// and the result returns through handler.
		if(loading)return ;
		HashMap<Object, Object> data= new HashMap<Object, Object>();
		data.put("fuid", fuid);
		data.put("type",type);
		ServiceTask task= new ServiceTask(10052, data);
		activity.addTask(task, activity.getApplicationContext(), handler);
	}
	
	//关注列表每个条目的回调方法
	@Override
	public void onFollow(int followtype, int showid, int arrayIndex) {
		// Forwards the adapter's follow callback to sendTask.
		sendTask(followtype, showid, arrayIndex);
	}	
	
	/**
	 * The click body is empty, so tapping a record does nothing.
	 */
	private class ArmyMassItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}
	}

}
