/*
 * Caches one row's avatar, name and count views for UserListAdapter.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {
	final UserListAdapter owner;
	TextView name, count;
	ImageView avatar;

	UserViewHolder(UserListAdapter owner) {
		this.owner = owner;
	}
}
