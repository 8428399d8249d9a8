/*
 * Shows one list row per FoxMessage in the supplied list. Each row loads the message's avatar
 * through ImageLoader and fills its text and button from the first ActionItem in the message's
 * action list. getView inflates a fresh item_channel row on every call rather than reusing
 * convertView, so no holder tag is kept. Clicks on the text and on the button both go to
 * ExpandClickListener built with this adapter: the text gets a null message and the button gets
 * the row's FoxMessage.
 */
package com.alsania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.auth.SsoHandler;
import com.alsania.model.ActionItem;
import com.alsania.model.FoxMessage;
import com.alsania.view.FloatWindowManager;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

	private List items;
	Context context;
	private ImageLoader imageLoader;
	FloatWindowManager listener;
	Dialog dialog;
	TextView headerText;
	SsoHandler callback;

	// 初始化
	public ChannelListAdapter(Context context, List items, FloatWindowManager listener, Dialog dialog, SsoHandler callback2) {
		this.context = context;
		this.items = items;// 赋值
		this.listener = listener;
		this.dialog = dialog;
		this.callback = callback2;
		// The loader is fetched once here and reused for every row's avatar.
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both yield zero rows, so no rows are requested in either
		// case.
		if (items == null || items.size() <= 0) return 0;
		else return items.size();
	}

	// 获取当前数据
	@Override
	public Object getItem(int position) {
		// Returns the raw list element; position must lie in 0..getCount()-1 or List.get throws.
		return items.get(position);
	}

	// 获取当前ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.item_channel, null);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.channel_avatar);
		TextView textView = (TextView) convertView.findViewById(R.id.channel_content);

		Button actionButton = (Button) convertView.findViewById(R.id.button);

		// 初始化数据
		FoxMessage foxMessage = (FoxMessage) items.get(position);
		imageLoader.displayImage(foxMessage.getAvatar(), imageView);

		List actionlist = foxMessage.getActions();
		ActionItem action = null;
		// Only the first action is shown; with a null or empty action list the text and button
		// keep whatever the inflated layout holds.
		if (actionlist != null && actionlist.size() > 0) action = (ActionItem) actionlist.get(0);
		if (action != null) {
			textView.setText(action.getContent());
			actionButton.setText(action.getButtonText());
		}

		textView.setOnClickListener(new ExpandClickListener(this, null));
		actionButton.setOnClickListener(new ExpandClickListener(this, foxMessage));
		return convertView;
	}

}
