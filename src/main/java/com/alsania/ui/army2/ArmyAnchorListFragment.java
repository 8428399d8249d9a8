/*
 * Shows a pull-to-refresh, paged list of ArmyAnchorModel rows loaded from
 * "v2/army/anchor/{anchorId}". A button flips the request's type between 0 and 1, and a row action
 * asks the server to remove a member. A header refresh resets paging. When fromSelf is 2 it first
 * fetches role info to learn the path id; otherwise it loads the first page directly. Further
 * pages of 20 are appended as the list is scrolled to the bottom, guarded by the shared loading
 * and hasMore flags. The running page request is kept as a Disposable so a new refresh or view
 * teardown can drop it.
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
import com.alsania.adapter.army.ArmyAnchorAdapter;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.army.ArmyAnchorModel;
import com.alsania.domain.army.ArmyListModel;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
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

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/***
 * 部队 成员列表
 */
public class ArmyAnchorListFragment extends Fragment implements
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
	 * Shared with the adapter and changed in place (clear, addAll, remove), so each change only
	 * needs notifyDataSetChanged; assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<ArmyAnchorModel> anchors = new ArrayList<ArmyAnchorModel>();
	private ArmyAnchorAdapter adapter;
	private int userId;
	private int type;
	/**
	 * Used as the page request's path id and sent as aid on removal; it comes from the arguments
	 * and is overwritten from role info on each refresh when fromSelf is 2.
	 */
	private int anchorId;
	/**
	 * Offset of the next page; it grows by the rows received (two full pages give 40) and returns
	 * to 0 on a header refresh.
	 */
	private int startIndex = 0;
	/**
	 * Cleared when a page has fewer than 20 rows or no entity list, which stops scroll loads until
	 * a refresh sets it back.
	 */
	private boolean hasMore = true;
	private int loadCount = 0;
	private int fromSelf = 0;
	private String remark = "";
	private int showManager;

	/**
	 * Packs the values into the arguments Bundle so they survive fragment recreation; onCreateView
	 * reads them back under the same keys, with "aid" landing in anchorId.
	 */
	public static ArmyAnchorListFragment newInstance(int fuid, int type, int aid, String remark, int fromSelf, int showManager) {
		ArmyAnchorListFragment instance = new ArmyAnchorListFragment();
		Bundle args = new Bundle();
		args.putInt("fuid", fuid);
		args.putInt("type", type);
		args.putInt("aid", aid);
		args.putInt("fromSelf", fromSelf);
		args.putString("remark", remark);
		args.putInt("showManager", showManager);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host is a BaseActivity; requests use it as their context and sendTask uses
		// its addTask.
		activity = (BaseActivity) getActivity();
	}

	@Override
	public void onDestroyView() {
		// Drops a page request still in flight so its callback cannot touch views of a torn-down
		// layout.
		cancelPageRequest();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// handleMessage checks this field, so messages that arrive after destruction are ignored.
		handler = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on every view creation, so a rebuilt view starts again from the argument values,
		// including type.
		if (getArguments() != null) {
			userId = getArguments().getInt("fuid");
			type = getArguments().getInt("type");
			anchorId = getArguments().getInt("aid");
			fromSelf = getArguments().getInt("fromSelf");
			remark = getArguments().getString("remark");
			showManager = getArguments().getInt("showManager");
		}

		View view = inflater.inflate(R.layout.army_self_list_new, null,false);
		refreshView = (PullToRefreshView) view.findViewById(R.id.follow_fans_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		noDataView = (LinearLayout) view.findViewById(R.id.follow_fans_ll_no_data);
		changeButton = view.findViewById(R.id.tv_anchor_change);
		noDataView.setVisibility(View.GONE);
		remarkText = (TextView) view.findViewById(R.id.follow_fans_text_str);
		remarkText.setText(remark);

		listView = (ListView) view.findViewById(R.id.follow_fans_lv);
		PrefsStore.getLoginInfo().getUserId();
		adapter = new ArmyAnchorAdapter(activity, anchors,type,showManager, new ArmyAnchorAdapter.OnRankClickListener() {
			@Override
			public void onSeize(int uid, int index) {
				//剔除
				removeAnchor(uid,index);
			}
		});
		LogUtil.info("onCreateView", "onCreateView:" + userId +"type:"+type);
		footer = new LoadMoreFooter(activity);
		footerView = footer.getView();
		// Added before setAdapter, which older ListView versions require for footer views.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ArmyAnchorItemListener());

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ArmyAnchorListFragment.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//slide bottom to load more
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int last = firstVisibleItem + visibleItemCount - 1;
					if (last == totalItemCount - 1) {
						loadAnchors();
					}
				}
			}
		});
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles type between 1 and 0, updates the label and the adapter, then refreshes
				// so the list reloads from offset 0 under the new type.
				if(type == 1){
					changeButton.setText("全部");
					type = 0;
				}else{
					changeButton.setText("今日");
					type = 1;
				}
				adapter.setType(type);
				// The reload goes through the pull view's headerRefreshing after 200 ms rather
				// than calling a load method directly.
				handler.postDelayed(()->refreshHeader(),200);
			}
			private void refreshHeader(){
				refreshView.headerRefreshing();
			}
		});

		// The first load also goes through headerRefreshing after 200 ms, so it follows the same
		// path as a manual pull.
		handler.postDelayed(()->refreshList(),200);

		return view;
	}
	private void refreshList(){
		refreshView.headerRefreshing();
	}
	//通过角色信息 获取 aid
	private void loadRoleInfo() {
		// Role info is requested for the logged-in user, not for userId; the parsed map goes to
		// onRoleInfoLoaded, which decides whether paging starts.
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
	//剔除主播
	private void removeAnchor(int uid ,int index){
		// Sends the logged-in user's id, the member's uid as anchorId and the current anchorId as
		// aid as a JSON body.
		RequestParams params = new RequestParams();
		HashMap<Object,Object> data = new HashMap<>();
		params.put("uid", PrefsStore.getLoginInfo().getUserId());
		params.put("anchorId",uid);
		params.put("aid",anchorId);
		final ArmyAnchorModel target = anchors.get(index);
		String url = BaseHttpRequest.convertString("v2/army/transfer/remove", 1);
		ResponseParser parser = new ResponseParser(1);
		BaseHttpRequest task = new BaseHttpRequest(url, params, parser, activity);
		task.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				if (object instanceof JSONObject) {
					JSONObject result = (JSONObject) object;
					// Only statuscode 0 removes the row locally; other codes show the server
					// message, and a non-JSONObject response is ignored.
					int status = result.optInt("statuscode");
					if (status == 0) {
					   // target is the row that was at index when clicked, so a list refreshed in
					   // between does not lose a different member.
					   anchors.remove(target);
					   adapter.notifyDataSetChanged();
					}else{
						Utils.showShortToast(result.optString("message"));
					}

				}
			}
		});
	}

	private void onRoleInfoLoaded(HashMap<Object ,Object> result ){
		// Paging starts only for a non-null result whose status equals ApiEndpoints.pendingCount;
		// every other outcome just ends the refresh indicator so it does not stay on.
		if(result != null){
			int statuscode = ((Integer) result.get(ApiEndpoints.statusCodeKey));
			String msg = ((String) result. get(ApiEndpoints.messageKey));
			if(statuscode == ApiEndpoints.pendingCount){
				//获得部队角色 信息
				ArmyRoleInfoBean roleBean = (ArmyRoleInfoBean) result.get("armyroleinfo");
				// Only in the fromSelf 2 case does the role's aid replace anchorId; that is also
				// the only case in which onHeaderRefresh takes this path.
				if(fromSelf == 2){
					anchorId = roleBean.getAid();
				}
				loadAnchors();
				return;
			}

		}
		refreshView.onHeaderRefreshComplete();
	}
	//获取部落成员列表
	public void loadAnchors() {
		// Scroll events keep firing while the bottom is visible; this guard turns the repeats into
		// no-ops instead of duplicate page requests.
		if(!hasMore || loading)
			return ;
		loading = true;
		if(startIndex == 0){
			footer.setState(0);
		}else{
			footer.setState(1);
		}
		final Map<String, Object> params = new HashMap<>();
		params.put("startIndex", startIndex);
		params.put("recordNum", 20);
		params.put("type", type);
		params.put("uid", userId);
		// Keeping the Disposable lets cancelPageRequest drop this request on a new refresh or when
		// the view is destroyed.
		pageRequest = ApiRequests.get3(String.format(Locale.CHINA, "v2/army/anchor/%d", anchorId),
				params).subscribeWith(new io.reactivex.observers.DisposableObserver() {
			@Override
			public void onNext(Object response) {
				handleResponse((BaseResp) response);
			}

			private void handleResponse(BaseResp resp) {
				loading = false;
				// For a first page the indicator is ended whatever the status code.
				if (startIndex == 0) {
					refreshView.onHeaderRefreshComplete();
				}
				// A non-zero status or a null model leaves the list, footer, startIndex and
				// hasMore as they were; only loading is cleared.
				if (resp.status.statuscode == 0) {
					ArmyListModel armyListModel = resp.dataToDomain(ArmyListModel.class);
					if(armyListModel != null){
						// The first page replaces the list.
						if(startIndex == 0){
							anchors.clear();
						}
						List<ArmyAnchorModel> list = armyListModel.getEntities();
						if(list != null){
							anchors.addAll(list);
							// A full page of 20 means more may exist. For example, 20 rows keep
							// hasMore true and move startIndex from 0 to 20, and a next page of 7
							// ends paging at 27.
							hasMore = list.size()>= 20;
							startIndex += list.size();
						}else{
							hasMore = false;
						}
						// An empty list swaps the pull view for the no-data view, and any rows
						// bring the pull view back.
						if(anchors.size() == 0){
							refreshView.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);
						}else{
							refreshView.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
						}
						refreshFooter();
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				// Clearing loading lets a later scroll or refresh retry; startIndex and hasMore
				// stay as they were.
				loading = false;
				refreshView.onHeaderRefreshComplete();
				refreshFooter();
			}

			@Override
			public void onComplete() {

			}
		});

	}
	/**
	 * Receives results of tasks posted by sendTask: it clears loading, ends the indicator, removes
	 * the activity from RequestDispatcher's refreshables and redraws the footer.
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
	 * Created with the looper of the thread that constructs the fragment. It hands task results to
	 * onHandlerMessage with what as the task id and obj as the result map, and it also runs the
	 * delayed refresh posts.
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
		// Paging is reset and any running request is dropped before reloading, so an old page
		// cannot be appended after the fresh first page; cancelPageRequest also clears loading so
		// the new load is not blocked.
		startIndex = 0;
		hasMore = true;
		cancelPageRequest();
		if(fromSelf == 2){
			loadRoleInfo();
		}else{
			loadAnchors();
		}
	}
	/**
	 * State 2 is set only when paging has ended with rows present; more pages or an empty list
	 * give state 0. The adapter is then notified so rows and footer redraw.
	 */
	private void refreshFooter() {
		if (hasMore) {
			footer.setState(0);
		}else{
			if (anchors.size() > 0) {
				footer.setState(2);
			} else {
				footer.setState(0);
			}
		}
		adapter.notifyDataSetChanged();
	}
	private boolean loading = false;
	private Disposable pageRequest;
	/**
	 * Clears loading here because a disposed request never reaches handleResponse or onError to
	 * clear it.
	 */
	private void cancelPageRequest() {
		if (pageRequest != null) {
			pageRequest.dispose();
			pageRequest = null;
		}
		loading = false;
	}
	public void sendTask(int type, int fuid, int aid) {
		// Ignored while a page load runs; otherwise it posts ServiceTask 10052 with fuid and type,
		// and the result comes back through handler.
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
	 * The click body is empty, so tapping a row does nothing.
	 */
	private class ArmyAnchorItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}
	}

}
