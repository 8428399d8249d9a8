/*
 * Caches one message row's views, found once when MessageListAdapter inflates message_item, so
 * that later binds of the recycled row skip findViewById.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageItemHolder {
	final MessageListAdapter adapter;
	ImageView avatar;
	TextView title;
	TextView subtitle;
	TextView description;
	TextView duration;
	TextView tag;
	ImageView cover;
	ImageView playIcon;
	ImageView thumbnail;
	RelativeLayout container;
	Button actionButton;
	MessageItemHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
