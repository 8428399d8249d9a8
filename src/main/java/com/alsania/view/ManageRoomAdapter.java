/*
 * Adapter for the managed-room list that draws each RoomInfo from the list given to setItems. A
 * view holder is cached in each row's tag. It reads isOwn and context from its ManageRoomListView
 * owner to pick layouts and rank drawables. Both action buttons of every row share one
 * RoomItemClickListener, which finds its room through the button's tag.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.RoomInfo;
import com.alsania.ui.R;

import java.util.ArrayList;

class ManageRoomAdapter extends BaseAdapter {
	final ManageRoomListView owner;
	private Context context;
	private ArrayList items;
	private RoomItemClickListener clickListener;
	/**
	 * Cached size of the last list passed to setItems. It stays 0 until then, so no rows are drawn
	 * before the first load.
	 */
	private int count = 0;

	public ManageRoomAdapter(final ManageRoomListView owner, Context context) {
		this.owner = owner;
		this.context = context;
		this.clickListener = new RoomItemClickListener(owner);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		// The size is captured here, so rows added to the list later only count after the next
		// setItems call. A null list throws at this line.
		this.count = items.size();
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ManageRoomViewHolder holder;
		// 判断，如果缓存的contentView不存在，则调用LayoutInflater去解析xml，生成View对象
		if (v == null) {
			// 设置缓存
			holder = new ManageRoomViewHolder(this);
			View view;
			// The layout is chosen only when a row is first inflated, so a recycled row keeps the
			// layout picked when it was created.
			if (owner.isOwn)
				view = LayoutInflater.from(context).inflate(R.layout.manage_room_list_own_item, parent, false);
			else
				view = LayoutInflater.from(context).inflate(R.layout.manage_room_list_other_item, parent, false);

			holder.nameView = (TextView) view.findViewById(R.id.manage_name);
			holder.avatarView = (ImageView) view.findViewById(R.id.room_avatar);
			holder.vipView = (ImageView) view.findViewById(R.id.manage_vip);
			holder.countView = (TextView) view.findViewById(R.id.manage_count);
			holder.actionView2 = (TextView) view.findViewById(R.id.manage_action2);
			holder.actionView1 = (TextView) view.findViewById(R.id.manage_action1);
			holder.rankView = (ImageView) view.findViewById(R.id.room_rank);
			view.setTag(holder);
			v = view;
		} else {
			holder = (ManageRoomViewHolder) v.getTag();
		}
		RoomInfo room = (RoomInfo) items.get(position);
		ImageLoader imageLoader = ImageLoader.getInstance(owner.context);
		imageLoader.displayImage(room.getAvatarUrl(), holder.avatarView, new ThemeImageListener(this, holder.avatarView));
		holder.nameView.setText(room.getName());
		holder.countView.setText(String.format("(%s)", room.getRoomId()));
		// Reset before the badge check because a recycled row may still show the previous room's
		// badge.
		holder.vipView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(room.getBadgeUrl())) {
			holder.vipView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(room.getBadgeUrl(), holder.vipView);
		} else {
			holder.vipView.setVisibility(View.GONE);
		}
		// Status 1 and every other status pick different rank drawables, each with an own and an
		// other variant, giving four possible backgrounds.
		if (room.getStatus() == 1) {
			if (owner.isOwn)
				holder.rankView.setBackgroundResource(R.drawable.rank_jingmo_mine);
			else
				holder.rankView.setBackgroundResource(R.drawable.rank_jingmo);
		} else {
			if (owner.isOwn)
				holder.rankView.setBackgroundResource(R.drawable.rank_number_mine);
			else
				holder.rankView.setBackgroundResource(R.drawable.rank_number);
		}
		// Both tags are rewritten on every bind because rows are recycled, and the shared listener
		// relies on the tag to know which room was clicked.
		holder.actionView2.setTag(room);
		holder.actionView2.setOnClickListener(clickListener);
		holder.actionView1.setTag(room);
		holder.actionView1.setOnClickListener(clickListener);
		return v;
	}
}
