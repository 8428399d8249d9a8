/*
 * Groups the views of one message row with the MessageListAdapter2 that owns them, and does
 * nothing besides storing that adapter.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder2 {
	final MessageListAdapter2 adapter;	// 父适配器
	View container;
	ImageView cover;
	TextView titleText;
	TextView subtitleText;
	View divider;
	Button actionButton;
	TextView countText;
	ImageView icon;

	ItemHolder2(MessageListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
