package com.alsania.ui.friend;

import android.widget.BaseAdapter;

import com.alsania.adapter.VipStoreAdapter;
import com.alsania.army.StoreFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * The store's VIP tab: the vehicle tab's list, refresh and money display, with the VIP levels and
 * their buy buttons; a purchase (10080) answers with its message and, when bought, refreshes.
 */
public class VipTabFragment extends VehicleTabFragment {

	public VipTabFragment() {
	}

	public VipTabFragment(List items, StoreFragment holder) {
		super(items, holder);
	}

	@Override
	protected BaseAdapter createAdapter(List items) {
		return new VipStoreAdapter((BaseActivity) getActivity(), items, handler);
	}

	@Override
	protected String itemsKey() {
		return "vips";
	}

	@Override
	public void handleResponse(Object... arg) {
		super.handleResponse(arg);
		HashMap<String, Object> map = (HashMap<String, Object>) arg[1];
		if ((Integer) arg[0] == 10080 && map != null) {
			Utils.dismissProgressDialog();
			Utils.showToast(getContext(), (String) map.get(com.alsania.net.ApiEndpoints.messageKey));
			if ((Integer) map.get(com.alsania.net.ApiEndpoints.statusCodeKey) == 0) {
				refreshView.headerRefreshing();
			}
		}
	}
}
