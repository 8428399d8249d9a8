/*
 * Opens the card screen for one of the two users in a card row, picking the left or right user id
 * by which image was tapped. The item is read from the adapter's list at click time, so the stored
 * position must still index the adapter's current list.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.CardItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;

class CardClickListener4 implements View.OnClickListener {
	final CardListAdapter4 adapter;
	private int position;

	public CardClickListener4(CardListAdapter4 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any view id other than the two images falls through and does nothing.
		switch (id) {
			case R.id.left_image:
				Intent intent = new Intent();
	            intent.setClass(adapter.context, CardActivity.class);
	            intent.putExtra("id", ((CardItem)adapter.items.get(position)).getLeftUserId());
	            adapter.context.startActivity(intent);
				break;
			case R.id.right_image:
				intent = new Intent();
	            intent.setClass(adapter.context, CardActivity.class);
	            intent.putExtra("id", ((CardItem)adapter.items.get(position)).getRightUserId());
	            adapter.context.startActivity(intent);
	            break;

		}
	}
}
