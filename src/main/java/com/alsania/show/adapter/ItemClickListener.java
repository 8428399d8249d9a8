/*
 * On click, reports one fixed position to the owning ShowItemAdapter's pageListener and then to
 * its viewListener, skipping whichever one is null.
 */
package com.alsania.show.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final ShowItemAdapter owner;
	private int position;

	public ItemClickListener(ShowItemAdapter adapter, int pos) {
		owner = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {

		if (owner.pageListener != null) {
			owner.pageListener.onMenuItemClick(position);
		}
		if (owner.viewListener != null) {
			owner.viewListener.onItemClick(position);
		}
	}

}
