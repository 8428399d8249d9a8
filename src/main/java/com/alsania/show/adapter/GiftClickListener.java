package com.alsania.show.adapter;

import android.view.View;

import com.alsania.show.model.EmojiItem;
import com.alsania.utils.Utils;

/**
 * Sends one emoji, with the adapter's GiftItem, to the panel fragment.
 */
class GiftClickListener implements View.OnClickListener {

	final EmojiGridAdapter adapter;
	private EmojiItem item;

	public GiftClickListener(EmojiGridAdapter adapter, EmojiItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {

		// Taps that Utils reports as fast repeats are dropped.
		if (!Utils.isFastDoubleClick()) {
			adapter.callback.appendGiftItem(item, adapter.listener);
		}
	}

}
