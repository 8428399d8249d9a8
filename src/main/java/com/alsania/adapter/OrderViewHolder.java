/*
 * Holds the child views of one order row, found once when the row is inflated and kept as its tag,
 * so a recycled row is rebound without lookups.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder
{
	TextView idText;
	TextView nameText;
	TextView statusText;
	TextView priceText;
	TextView stateText;
	Button rejectButton;
	Button acceptButton;
	ImageView avatarView;
	ImageView badgeView;

	final OrderListAdapter adapter;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
