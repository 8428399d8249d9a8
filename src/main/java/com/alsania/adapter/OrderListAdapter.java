/*
 * Binds a list of ArmyApproveParser entries to order rows, keeping each row's child views in an
 * OrderViewHolder stored as the row's tag. For each row, getView first sets the buttons, state
 * text and id from the apply status, and then the order status can override that visibility, so
 * the two switches must stay in this order. Both buttons share the one click listener passed in
 * and carry the row's item as their tag. Avatars load through OrderImageListener to be rounded,
 * while badges load straight into their view.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.UserInfo2;
import com.alsania.show.model.ArmyApproveParser;
import com.alsania.utils.DateUtil;
import com.alsania.utils.UserManager;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter
{
	/**
	 * Every entry is cast to ArmyApproveParser in getView, so any other type fails when its row is
	 * bound.
	 */
	private ArrayList items;
	private Context context;
	private UserInfo2 accountInfo;
	private View.OnClickListener clickListener;
	private String token;
	
	public OrderListAdapter(Context context,ArrayList items,View.OnClickListener clickListener) {
		this.context = context;
		this.items = items;
		// The user info is read once at construction, so it must already exist, and the session id
		// is not refreshed afterwards.
		accountInfo = UserManager.getUserInfo(context);
		token = accountInfo.getSessionId();
        this.clickListener = clickListener;
	}
	
	/**
	 * Replaces the held list reference and asks the list view to rebind the visible rows.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		if(items == null)
			return null;
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids follow positions and change after setItems.
		return arg0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) 
	{
		OrderViewHolder holder = null;
		// With no row to recycle, this inflates the layout and finds every child once, keeping
		// them in the holder tag so later binds skip the lookups.
		if(convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_order_item, parent, false);
			holder.idText = (TextView) convertView.findViewById(R.id.activity_item_order_id);
			holder.nameText = (TextView) convertView.findViewById(R.id.activity_item_order_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.activity_item_order_status);
			holder.priceText = (TextView) convertView.findViewById(R.id.activity_item_order_price);
			holder.stateText = (TextView) convertView.findViewById(R.id.activity_item_order_application_state);
			holder.rejectButton = (Button) convertView.findViewById(R.id.activity_item_order_refuse_button);
			holder.acceptButton = (Button) convertView.findViewById(R.id.activity_item_order_accept_button);
			holder.avatarView =  (ImageView) convertView.findViewById(R.id.activity_item_order_head_image);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.activity_item_order_title_image);
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder) convertView.getTag();
		}
		// Every view below is set again on each bind, because a recycled row still shows the
		// previous item's values.
		ArmyApproveParser tmp = (ArmyApproveParser) items.get(index);
		// The tags are reset on each bind so that a recycled button carries the item now shown,
		// not the one bound before.
		holder.acceptButton.setTag(tmp);
		holder.rejectButton.setTag(tmp);
		holder.acceptButton.setOnClickListener(clickListener);
		holder.rejectButton.setOnClickListener(clickListener);
		// Status 0 shows both buttons, and 1 or 2 hides them and shows the state text with a
		// result string. Any other value changes nothing, leaving whatever visibility the recycled
		// row last had.
		switch (tmp.getApplyStatus()) {
			case 0:
				holder.rejectButton.setVisibility(View.VISIBLE);
				holder.acceptButton.setVisibility(View.VISIBLE);
				holder.stateText.setVisibility(View.GONE);
				holder.idText.setVisibility(View.GONE);
				break;
			case 1:
				holder.stateText.setVisibility(View.VISIBLE);
				holder.rejectButton.setVisibility(View.GONE);
				holder.acceptButton.setVisibility(View.GONE);
				holder.stateText.setText(context.getResources().getString(R.string.apply_success_order));
				holder.idText.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.stateText.setVisibility(View.VISIBLE);
				holder.rejectButton.setVisibility(View.GONE);
				holder.acceptButton.setVisibility(View.GONE);
				holder.stateText.setText(context.getResources().getString(R.string.apply_refuse_order));
				holder.idText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		// The id text is filled even while hidden, so it is right when a status makes it visible.
		holder.idText.setText(context.getResources().getString(R.string.order_id)+tmp.getOrderId());
		holder.nameText.setText(tmp.getNickname());
		// The offer time goes here, and order status 3 below replaces it with the cancel time.
		holder.priceText.setText(context.getResources().getString(R.string.ofer_time)+ DateUtil.formatTime(tmp.getOfferTime()));
		// A new listener is made on each bind so the rounded bitmap goes to this row's current
		// avatar view.
		ImageLoader.getInstance(context).displayImage(tmp.getAvatarUrl(), holder.avatarView,new OrderImageListener(this,holder.avatarView));
		ImageLoader.getInstance(context).displayImage(tmp.getTitleImageUrl(), holder.badgeView);

		// This runs after the apply-status switch and wins: for example, apply status 1 with order
		// status 2 ends with both the state text and the id hidden. Status 1 sets only the text
		// and its color.
		switch (tmp.getOrderStatus()) {
			case 1:
				holder.statusText.setText(context.getResources().getString(R.string.succeed_order));
				holder.statusText.setTextColor(Color.GRAY);
				break;
			case 2:
				holder.statusText.setText(context.getResources().getString(R.string.fail_order));
				holder.statusText.setTextColor(Color.parseColor("#FF7DA9"));
				holder.stateText.setVisibility(View.GONE);
				holder.idText.setVisibility(View.GONE);
				break;
			case 3:
				holder.statusText.setText(context.getResources().getString(R.string.canceled_order));
				holder.statusText.setTextColor(Color.parseColor("#FF7DA9"));
				holder.stateText.setVisibility(View.GONE);
				holder.idText.setVisibility(View.VISIBLE);
				holder.priceText.setText(context.getResources().getString(R.string.cancel_time)+ DateUtil.formatTime(tmp.getCancelTime()));
				break;
		}

		return convertView;
	}

}
