/*
 * List adapter for NotificationItem rows; the item's type decides which of the buttons, result
 * text, status text and thumbnail are shown. It handles no clicks itself: every clickable view
 * gets the one listener passed in by the caller. Each clickable view also carries its
 * NotificationItem under the R.id.tag_position tag, so the listener can read it back from the
 * clicked view. The caller's list is held by reference, and getCount treats null as empty.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.NotificationItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
	private List items;
	private Context context;
	/**
	 * One listener for the avatar, buttons and thumbnail of every row; it can only tell them apart
	 * by the view it receives.
	 */
	private View.OnClickListener clickListener;
	private ImageLoader imageLoader;
	
	public NotificationAdapter(Context context, List items, View.OnClickListener clickListener) {
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
		imageLoader = ImageLoader.getInstance(context);
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		NotificationViewHolder2 holder;
		if (convertView == null) {
			holder = new NotificationViewHolder2(this);
			convertView = View.inflate(context, R.layout.cell_notification, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.notification_sender_avatar);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.notification_thumbnail);
			holder.nameText = (TextView)convertView.findViewById(R.id.notification_sender_name);
			holder.timeText = (TextView)convertView.findViewById(R.id.notification_time_text);
			holder.contentText = (TextView)convertView.findViewById(R.id.notification_content);
			holder.firstButton = (Button)convertView.findViewById(R.id.notification_decline_btn);
			holder.secondButton = (Button)convertView.findViewById(R.id.notification_agree_btn);
			holder.resultText = (TextView)convertView.findViewById(R.id.notification_result);
			holder.statusText = (TextView)convertView.findViewById(R.id.notification_status_text);
			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder2) convertView.getTag();
		}
		NotificationItem item = (NotificationItem)items.get(index);
		imageLoader.displayImage(item.getAvatar(), holder.avatar);
		// The tag holds the NotificationItem itself, so the listener needs no index lookup.
		holder.avatar.setTag(R.id.tag_position, item);
		holder.avatar.setOnClickListener(clickListener);
		holder.nameText.setText(item.getName());
		// getTime() is treated as seconds; multiplying by 1000L gives Date its milliseconds in
		// long arithmetic. If getTime() returns an int, e.g. 3,000,000 seconds becomes
		// 3,000,000,000 ms, which is past Integer.MAX_VALUE.
		holder.timeText.setText(DateUtil.formatDate(new Date(item.getTime() * 1000L)));
		holder.contentText.setText(item.getContent());
		// Each case sets the visibility of all five optional views, so a reused row keeps none of
		// them from its previous type; values outside 1 to 6 change none of them.
		switch (item.getType()) {
		// Type 1 shows two buttons, reject and agree, each with its own background and both wired
		// to the shared listener.
		case 1:
			holder.statusText.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.firstButton.setVisibility(View.VISIBLE);
			holder.secondButton.setVisibility(View.VISIBLE);
			holder.resultText.setVisibility(View.GONE);
			holder.firstButton.setText(R.string.notification_btn_reject);
			holder.firstButton.setBackgroundResource(R.drawable.btn_notification_red);
			holder.firstButton.setTag(R.id.tag_position, item);
			holder.firstButton.setOnClickListener(clickListener);
			holder.secondButton.setText(R.string.notification_btn_agree);
			holder.secondButton.setBackgroundResource(R.drawable.btn_notification_green);
			holder.secondButton.setTag(R.id.tag_position, item);
			holder.secondButton.setOnClickListener(clickListener);
			break;
		// Types 2 and 3 show only a result text, ignored or rejected, and wire no listeners
		// because both buttons are hidden.
		case 2:
			holder.statusText.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.resultText.setVisibility(View.VISIBLE);
			holder.resultText.setText(R.string.notification_result_ignored);
			break;
		case 3:
			holder.statusText.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.resultText.setVisibility(View.VISIBLE);
			holder.resultText.setText(R.string.notification_result_rejected);
			break;
		// Type 4 keeps only the second button, relabelled for a return call and given the red
		// background, which replaces the green one a reused type-1 row may carry.
		case 4:
			holder.statusText.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.VISIBLE);
			holder.resultText.setVisibility(View.GONE);
			holder.secondButton.setText(R.string.notification_btn_return_call);
			holder.secondButton.setTag(R.id.tag_position, item);
			holder.secondButton.setOnClickListener(clickListener);
			holder.secondButton.setBackgroundResource(R.drawable.btn_notification_red);
			break;
		// Type 5 is the only case that shows the thumbnail and status text; the thumbnail is
		// clickable and carries the item tag, like the buttons.
		case 5:
			holder.statusText.setVisibility(View.VISIBLE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.VISIBLE);
			holder.resultText.setVisibility(View.GONE);
			holder.thumbnail.setTag(R.id.tag_position, item);
			holder.thumbnail.setOnClickListener(clickListener);
			imageLoader.displayImage(item.getThumbnail(), holder.thumbnail);
			holder.secondButton.setText(R.string.notification_btn_call_back);
			holder.secondButton.setTag(R.id.tag_position, item);
			holder.secondButton.setOnClickListener(clickListener);
			holder.secondButton.setBackgroundResource(R.drawable.btn_notification_red);
			break;
		// Type 6 hides all five, leaving only the avatar, name, time and content.
		case 6:
			holder.statusText.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.resultText.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

}
