/*
 * Opens CardActivity for a sender tapped on tab 1, passing the sender's user id as "id". Nothing
 * happens for a tap on the gifts tab, a tap on an empty list, or a position at or past the list
 * size, such as the footer row.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alsania.model.GiftSender;
import com.alsania.ui.CardActivity;

class RelationGiftItemClickListener implements OnItemClickListener {
	final RelationGiftActivity activity;

	RelationGiftItemClickListener(RelationGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.currentTab == 1 && activity.persons != null && activity.persons.size() > 0
				&& position < activity.persons.size()) {
			GiftSender giftSender = (GiftSender) activity.persons.get(position);
			Intent intent = new Intent(activity, CardActivity.class);
			intent.putExtra("id", giftSender.getUserId());
			activity.startActivity(intent);
		}
	}
}
