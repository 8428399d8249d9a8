/*
 * Handles a tap on one entry of the gift-count menu. It ignores fast repeat clicks, copies the
 * entry's text into giftCountText, stores the tapped GiftItem3's tplId and count on the host, and
 * closes moreMenu.
 */
package com.alsania.ui.view;

import android.view.View;
import android.widget.TextView;

import com.alsania.show.model.GiftItem3;
import com.alsania.utils.Utils;

class ItemClickListener implements View.OnClickListener {

	final ItemListAdapter adapter;

	ItemClickListener(ItemListAdapter itemListAdapter) {
		this.adapter = itemListAdapter;
	}

	public void onClick(View view) {
		if (Utils.isFastClick()) {
			return;
		}
		adapter.host.giftCountText.setText(((TextView) view).getText().toString());
		GiftItem3 giftItem = (GiftItem3) view.getTag();
		if (giftItem != null) {
			adapter.host.giftTplId = giftItem.tplId;
			adapter.host.giftCount = giftItem.count;
		}
		adapter.host.moreMenu.dismiss();

	}

}
