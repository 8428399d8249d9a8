/*
 * Turns a tap on a user row into a CardActivity launch, with that user's id as "id".
 */
package com.alsania.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;

class FollowsItemClickListener implements AdapterView.OnItemClickListener {
	final FollowsFragment fragment;

	FollowsItemClickListener(FollowsFragment followsFragment) {
		this.fragment = followsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on an empty list and on the footer, at position friends.size(), fail this check;
		// with 8 rows, positions 0 to 7 open a card and 8 does nothing.
		if (this.fragment.friends == null || this.fragment.friends.size() <= 0 ? false
				: position < this.fragment.friends.size()) {
			UserItem user = (UserItem) this.fragment.friends.get(position);
			Intent intent = new Intent(this.fragment.activity, CardActivity.class);
			intent.putExtra("id", user.getUserId());
			this.fragment.startActivity(intent);
		}
	}
}
