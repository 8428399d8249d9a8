package com.alsania.show.adapter;

import android.view.View;

import com.alsania.show.model.GiftPackParser;

/**
 * Opens the detail dialog for the item bound when the row was last shown.
 */
class DetailClickListener implements View.OnClickListener {

	final GiftDetailAdapter owner;
	final GiftPackParser item;

	DetailClickListener(GiftDetailAdapter adapter, GiftPackParser i) {
		owner = adapter;
		item = i;
	}

	@Override
	public void onClick(View view) {
		owner.showDetail(item);

	}

}
