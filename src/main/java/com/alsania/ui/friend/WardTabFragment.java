package com.alsania.ui.friend;

import android.widget.BaseAdapter;

import com.alsania.adapter.GuardAdapter;
import com.alsania.army.StoreFragment;

import java.util.List;

/**
 * The store's ward (guard) tab: the vehicle tab's list, refresh and money display, with three wards
 * a row; a tap opens the purchase dialog.
 */
public class WardTabFragment extends VehicleTabFragment {

	public WardTabFragment() {
	}

	public WardTabFragment(List items, StoreFragment holder) {
		super(items, holder);
	}

	@Override
	protected BaseAdapter createAdapter(List items) {
		return new GuardAdapter(getActivity(), items);
	}

	@Override
	protected String itemsKey() {
		return "wardPropsBean";
	}
}
