/*
 * Store page for vehicles. It shows the list given to its constructor through StorePlateAdapter
 * and, on each successful refresh, replaces it with the list the server returns. onCreate
 * registers a receiver for the store refresh action and loads saved login info; a header pull
 * sends the user's gender. handleResponse swaps in the returned platesBean list and writes the
 * money into holder.moneyText. onDestroy clears the handler and unregisters the receiver.
 */
package com.alsania.ui.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsania.adapter.StorePlateAdapter;
import com.alsania.army.StoreFragment;
import com.alsania.domain.LoginResultInfo;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

/**
 * Lists store vehicles. A pull on the header, or the "com.alsania.refresh.stor" broadcast,
 * requests task 200025 and shows the returned money in holder.moneyText.
 */
public class VehicleStoreFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener {
	private ListView listView;
	private StorePlateAdapter adapter;
	private List<StoreVehicleBean> vehicles;
	
	private Context context;
	private BaseActivity activity;
	private RefreshReceiver receiver;
	private PullToRefreshView refreshView;
	private boolean loading;
	private LoginResultInfo loginInfo;
	private StoreFragment holder;
	
	public VehicleStoreFragment() {
	}

	public VehicleStoreFragment(List<StoreVehicleBean> vehicles,StoreFragment holder) {
		this.vehicles = vehicles;
		this.holder = holder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		receiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alsania.refresh.stor");
		activity.registerReceiver(receiver, filter);
		loginInfo = PrefsStore.loadLoginInfo(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.refresh_layout, null, false);
		refreshView = (PullToRefreshView) v.findViewById(R.id.refresh_activity);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) v.findViewById(R.id.lv_store_content);
		// With no vehicles the adapter stays null, and setAdapter(null) leaves the list empty
		// until a refresh fills it.
		if (vehicles != null && vehicles.size() > 0) {
			adapter = new StorePlateAdapter(getActivity(), vehicles);
		}
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// loading lets one refresh run at a time; handleResponse clears it before reading the
		// reply.
		if (!loading) {
			loading = true;
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("gender", loginInfo.getGender());
			ServiceTask task = new ServiceTask(200025,
					parameters);
			activity.addTask(task, context, handler);
		}
	}

	/**
	 * 接口返回处理函数
	 */
	public void handleResponse(Object... arg) {
		loading = false;
		// The header closes whatever the reply.
		refreshView.onHeaderRefreshComplete();
		int urlString = (Integer) arg[0];
		HashMap<String, Object> map = (HashMap<String, Object>) arg[1];
		
		if (map != null) {
			Integer stcode = (Integer) map
					.get(com.alsania.net.ApiEndpoints.statusCodeKey);
			String msg = (String) map
					.get(com.alsania.net.ApiEndpoints.messageKey);
			if (urlString == 200025) {
				if (stcode == 0) {
					int money = (Integer) map.get("money");
					// The field is replaced by the server's list, which the adapter also receives
					// below.
					vehicles = (List<StoreVehicleBean>) map.get("platesBean");
					// Created here when the fragment started without vehicles; otherwise the
					// adapter from onCreateView is reused.
					if (adapter == null) {
						adapter = new StorePlateAdapter(getActivity(), vehicles);
					}
					// Set again on every success, so a list that had a null adapter now shows this
					// one.
					listView.setAdapter(adapter);
					adapter.setVehicles(vehicles);
					if (holder != null) {
						holder.moneyText.setText("" + money);
					}
				} else {
					Utils.showToast(context, msg);
				}
			}
		}
	}

	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Puts the pull view into its header refreshing state when the store refresh broadcast
			// arrives.
			refreshView.headerRefreshing();
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Null after onDestroy, so late replies are ignored.
			if(handler==null) return;
			handleResponse(msg.what, msg.obj, msg.arg1);
		};
	};

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is unregistered here, after the handler is cleared.
		handler = null;
		super.onDestroy();
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}

	}

}
