/*
 * Remembers one ShowGiftPack and, on click, asks its GiftDetailAdapter to open the detail dialog
 * for that pack.
 */
package com.alsania.show.adapter;

import android.view.View;

import com.alsania.show.bean.ShowGiftPack;

class DetailClickListener implements View.OnClickListener {

	final GiftDetailAdapter owner;
	final ShowGiftPack item;

	DetailClickListener(GiftDetailAdapter adapter, ShowGiftPack i) {
		owner = adapter;
		item = i;
	}

	@Override
	public void onClick(View view) {
		owner.showDetail(item);

	}

}
