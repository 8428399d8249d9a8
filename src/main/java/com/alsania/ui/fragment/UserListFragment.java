/*
 * Paged list of users near the device's location, filtered by category. requestUserList sends one
 * page request at a time through the activity, with handler as the reply target. UserListHandler
 * passes each reply to onDataReceived, which appends rows, advances startIndex and updates
 * hasMore. UserListScrollListener requests more pages near the bottom, and onFooterRefresh
 * restarts from 0. The loading and refreshPending flags keep a restart from mixing with a page
 * already in flight.
 */
package com.alsania.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alsania.adapter.NearbyGridAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LocationHelper;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.UserManager;
import com.alsania.view.DialogHelper;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserListFragment extends Fragment implements View.OnClickListener,
		FooterRefreshListener {
	private ListView listView;
	private View footerView;
	LoadingViewHelper footer;
	private Button refreshButton;
	/**
	 * NearbyGridAdapter holds this same list instance, so changes show after notifyDataSetChanged
	 * in refreshList.
	 */
	private List users = new ArrayList();
	boolean hasMore = true;
	private boolean loading = false;
	private boolean refreshPending = false;
	PullToRefreshView refreshView;
	private BaseActivity activity;
	private NearbyGridAdapter adapter;
	Context context;
	private double latitude;
	private double longitude;
	/**
	 * 3 for nearby, 2 for female, 1 for male. Set from the filter popup and sent as the request
	 * type.
	 */
	private int category = 3; 
	/**
	 * Offset of the next page. It equals the number of rows received since the last restart.
	 */
	private int startIndex = 0;
	private int pageSize = 40;
	int scrollState;
	Handler handler  = new UserListHandler(this);

	private void refreshList() {
		refreshView.resetHeader();
		// The recharge prompt appears when no tip time is stored yet or more than 8640000 ms have
		// passed since the last one, and the stored time is then updated. This check runs after
		// every reply.
		if (System.currentTimeMillis() - UserManager.getLastTipTime() > 8640000L
				|| UserManager.getLastTipTime() == 0) {
			showRechargeDialog();
			UserManager.updateLastTipTime();
		}
		// Footer state is 0 while more pages remain and 2 once they run out. The scroll listener
		// sets 1 when it starts a load.
		if (hasMore)
			footer.setState(0);
		else
			footer.setState(2);
		adapter.notifyDataSetChanged();
	}

	private void showRechargeDialog() {
		new AlertDialog.Builder(activity)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new OpenStoreListener(this))
				.setMessage(R.string.set_best_money).show();
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(activity).setTitle(R.string.notice)
				.setMessage(R.string.enter_llocation)
				.setPositiveButton(R.string.ok, new EmptyDialogListener(this))
				.show();
	}

	final void requestUserList() {
		// At most one request is in flight at a time. None is sent once a short page has ended the
		// list.
		if (!hasMore || loading)
		{
			return;
		}
		loading = true;
		HashMap mapParam = new HashMap();
		mapParam.put("type", category);
		mapParam.put("startIndex", startIndex);
		mapParam.put("recordNum", pageSize);
		mapParam.put("longitude", longitude);
		// The coordinates were read once in onCreate, so every page this fragment loads uses the
		// same location.
		mapParam.put("latitude", latitude);
		ServiceRequest mServiceRequest = new ServiceRequest(
				10056, mapParam);
		activity.addTask(mServiceRequest, context, handler);
		return;
	}
	
	public void showFilterPopup() {
		DialogHelper pop = new DialogHelper();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_nearby_category, null);
		Button femaleButton = (Button) view.findViewById(R.id.nearby_female);
		Button maleButton = (Button) view.findViewById(R.id.nearby_male);
		Button nearButton = (Button) view.findViewById(R.id.nearby_close);
		Button closeButton = (Button) view.findViewById(R.id.nearby_cancel);

		pop.setCanceledOnTouchOutside(true);
		pop.showDialog(activity, view, 1.0F, Gravity.BOTTOM);

		// Each button carries the popup in its tag so onClick can dismiss the popup the tap came
		// from.
		femaleButton.setTag(pop);
		maleButton.setTag(pop);
		nearButton.setTag(pop);
		closeButton.setTag(pop);
		femaleButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		nearButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Restarts from the first page. The existing rows are replaced when the response for
		// startIndex 0 arrives. A page still in flight is dropped on arrival and the refresh is
		// sent then.
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		hasMore = true;
		footer.setState(0);
		requestUserList();
	}
	
	public void onDataReceived(Object... params) {
		// loading is cleared before any early return, so a reply reaching a detached fragment
		// still lets later requests go out.
		loading = false;
		if (!isAdded())
			return;
		if (refreshPending) {
			refreshPending = false;
			onFooterRefresh(refreshView);
			return;
		}
		HashMap r = (HashMap) params[1];
		if (r != null) {
			Integer status_code = (Integer) r.get(ApiEndpoints.statusCodeKey);
			String message = (String) r.get(ApiEndpoints.messageKey);
			if (status_code == 0) {
				// A page from index 0 replaces the rows; later pages append. For example, a first
				// page of 40 rows sets startIndex to 40 with hasMore true. A next page of 15 rows
				// sets it to 55 with hasMore false, because 15 < 40.
				if (startIndex == 0)
					users.clear();
				List list = (List) r.get("users");
				if (list != null) {
					users.addAll(list);
					if (list.size() < pageSize) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += list.size();
				} else {
					hasMore = false;
				}
			} else {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}
		refreshList();
	}

	@Override
	public void onClick(View v) {
		DialogHelper pop = null;
		// Only the popup's buttons carry a DialogHelper tag. The nav button has none, so pop stays
		// null for it.
		if (v.getTag() != null && v.getTag() instanceof DialogHelper) {
			pop = (DialogHelper) v.getTag();
		}
		switch (v.getId()) {
		case R.id.nearby_close: // 附近的
			category = 3;
			// Changing the filter empties the list at once and starts a pull refresh with the new
			// category.
			users.clear();
			refreshButton.setText(R.string.nearby);
			pop.dismiss();
			refreshView.startRefresh();
			break;
		case R.id.nearby_female: // 女神升空
			category = 2;
			users.clear();
			refreshButton.setText(R.string.female);
			pop.dismiss();
			refreshView.startRefresh();
			break;
		case R.id.nearby_male: // 男神出没
			category = 1;
			users.clear();
			refreshButton.setText(R.string.male);
			pop.dismiss();
			refreshView.startRefresh();
			break;
		case R.id.nearby_cancel: // 取消.
			pop.dismiss();
			break;
		case R.id.nav_right_btn: // 筛选人
			showFilterPopup();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		LocationHelper.getInstance(context).start();
		longitude = ProfileOptions.longitude;
		latitude = ProfileOptions.latitude;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, null, false);
		listView = (ListView) view.findViewById(R.id.discover_ptrlv);
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		refreshView.setHeaderListener(this);
		adapter = new NearbyGridAdapter(activity, users);
		footer = new LoadingViewHelper(activity);
		footerView = footer.createView();
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new UserListScrollListener(this));
		
		// The nav button belongs to the activity's layout, not this fragment's, which is why
		// onResume makes it visible again.
		refreshButton = (Button) activity.findViewById(R.id.nav_right_btn);
		refreshButton.setText(R.string.nearby);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(this);
		// Both coordinates exactly 0 is treated as no known location, so a notice is shown instead
		// of loading.
		if (ProfileOptions.latitude == 0 && ProfileOptions.longitude == 0) {
			showNoticeDialog();
		} else
			handler.postDelayed(new DelayedLoadTask(this), 200);
		return view;
	}

	@Override
	public void onDestroy() {
		// With handler null, UserListHandler stops delivering late replies. The users list is
		// emptied before it is dropped.
		handler = null;
		if (users != null) {
			users.clear();
			users = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshButton.setVisibility(View.VISIBLE);
	}
}
