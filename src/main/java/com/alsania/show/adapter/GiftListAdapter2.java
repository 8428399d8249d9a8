/*
 * Shows a list of GiftNotice entries; each row has the sender's avatar, name, badge, level, charm
 * and count values, and a formatted time. A single GiftItemClickListener serves every row's avatar
 * and chat button. getView stores the row's GiftNotice on both views under R.id.user_info so the
 * listener can tell which entry was clicked. The chat button appears only when the logged-in user
 * matches ownerId.
 */
package com.alsania.show.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.GiftNotice;
import com.alsania.ui.R;
import com.alsania.utils.ImageViewListener;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class GiftListAdapter2 extends BaseAdapter {
	private ArrayList items;
	Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Compared with currentUserId in getView to decide whether chat buttons are shown.
	 */
	private int ownerId;
	/**
	 * Read once from UserManager in the constructor, so a later change of login is not seen until
	 * a new adapter is built.
	 */
	private int currentUserId;

	public GiftListAdapter2(ArrayList lists, Activity activity, int ownerId) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		items = lists;
		imageLoader = ImageLoader.getInstance(this.activity);
		this.ownerId = ownerId;
		LoginResultInfo userManager = UserManager.getInstance(this.activity);
		currentUserId = userManager.getUserId();
	}

	public GiftNotice getDetail(int index) {
		return (GiftNotice) items.get(index);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int arg0) {

		return getDetail(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	/**
	 * Shared by all rows; it tells them apart through the tags set in getView, not through its own
	 * state.
	 */
	private View.OnClickListener clickListener = new GiftItemClickListener(this);

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {
		GiftListViewHolder holder;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.gift_box_list_item, null);
			holder = new GiftListViewHolder(this);

			holder.avatar = (ImageView) convertview.findViewById(R.id.avatar);
			holder.name = (TextView) convertview.findViewById(R.id.name);
			holder.badge = (ImageView) convertview.findViewById(R.id.badge);
			holder.level = (TextView) convertview.findViewById(R.id.level_text);
			holder.charm = (TextView) convertview.findViewById(R.id.charm);
			holder.count = (TextView) convertview
					.findViewById(R.id.gift_numbers);
			holder.time = (TextView) convertview.findViewById(R.id.time);
			holder.chatButton = (Button) convertview
					.findViewById(R.id.chatButton);

			convertview.setTag(holder);
		} else {
			holder = (GiftListViewHolder) convertview.getTag();
		}
		GiftNotice detail = getDetail(position);

		imageLoader.displayImage(detail.avatar, holder.avatar,
				new ImageViewListener(holder.avatar));
		// Tags are rewritten on every bind so a recycled row's views point at the entry it now
		// shows.
		holder.avatar.setTag(R.id.user_info, detail);
		holder.avatar.setOnClickListener(clickListener);

		holder.name.setText(detail.nickname);
		// detail.time is passed to Date as milliseconds since the epoch before Utils.formatTimeAgo
		// formats it.
		holder.time.setText(Utils.formatTimeAgo(new Date(detail.time)));
		imageLoader.displayImage(detail.badgeUrl, holder.badge);
		holder.chatButton.setTag(R.id.user_info, detail);
		holder.chatButton.setOnClickListener(clickListener);
		if (currentUserId == this.ownerId) {
			holder.chatButton.setVisibility(View.VISIBLE);
		} else
			holder.chatButton.setVisibility(View.GONE);
		// The level name, the audio_show_level_tag string and the level value are joined with no
		// separators.
		holder.level.setText(detail.levelName
				+ activity.getString(R.string.audio_show_level_tag)
				+ detail.levelValue);
		holder.charm.setText("主播值 +" + detail.charm);
		holder.count.setText("数量 +" + detail.count);

		return convertview;
	}
}
