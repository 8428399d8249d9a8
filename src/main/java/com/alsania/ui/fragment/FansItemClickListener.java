/*
 * Opens CardActivity for the tapped user and passes the user's id as the "id" extra.
 */
package com.alsania.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;

class FansItemClickListener implements AdapterView.OnItemClickListener {
	final FansFragment fragment;

	FansItemClickListener(FansFragment fansFragment) {
		this.fragment = fansFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions inside friends pass, so taps on an empty list or on the footer do
		// nothing; the footer sits at friends.size(), which is 20 when there are 20 rows.
		if (this.fragment.friends == null || this.fragment.friends.size() <= 0 ? false
				: position < this.fragment.friends.size()) {
			UserItem user = (UserItem) this.fragment.friends.get(position);
			Intent intent = new Intent(this.fragment.activity, CardActivity.class);
			intent.putExtra("id", user.getUserId());
			this.fragment.startActivity(intent);
		}
	}
}
