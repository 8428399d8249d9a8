/*
 * Click handler that opens CardActivity for one user id, using the context held by the
 * NearbyGridAdapter that created it.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

class CardOpenListener implements View.OnClickListener {
	final NearbyGridAdapter adapter;
	
	private int cardId;
	
	public CardOpenListener(NearbyGridAdapter adapter, int cardId) {
		this.adapter = adapter;
		this.cardId = cardId;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CardActivity.class);
		// The id is passed under the extra key "id", the same key MediaActionListener uses when it
		// opens CardActivity.
		intent.putExtra("id", cardId);
		adapter.context.startActivity(intent);
	}
}
