/*
 * Caches the avatar, badge, title, room number, status icon, viewer count and divider views of one
 * room row, together with its owning adapter.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 房间列表的保存视图
 */
class RoomViewHolder2 {
	ImageView avatar;// 头像
	ImageView badge;
	TextView title;
	TextView roomNumber;
	ImageView statusIcon;
	TextView viewerCount;
	View divider;
	final RoomListAdapter adapter;

    RoomViewHolder2(RoomListAdapter roomListAdapter) {
        adapter = roomListAdapter;
    }
}
