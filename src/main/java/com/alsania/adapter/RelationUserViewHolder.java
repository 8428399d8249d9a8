/*
 * Caches the views of one relation_item_1_view row for RelationUserAdapter.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RelationUserViewHolder {
	final RelationUserAdapter adapter;

	RelationUserViewHolder(RelationUserAdapter adapter) {
		this.adapter = adapter;
	}

	// 头像
	ImageView avatar;
	// 昵称
	TextView nameView;
	// 性别年龄
	TextView countView;
	/**
	 * Filled with the constellation derived from the birthday.
	 */
	TextView distanceView;
	// 个性签名
	TextView signatureView;
	/**
	 * Filled with the formatted price.
	 */
	TextView priceView;
	// 关系
	Button relationButton;
	// 聊天
	Button chatButton;

}
