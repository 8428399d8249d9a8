/*
 * On confirm, cancels the bundle detail dialog, then buys the item at the stored index through
 * buyBundle. Index 0 uses item 0's id and index 1 uses item 1's; any other index only closes the
 * dialog.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.model.BundleItem;

class BundleConfirmListener implements DialogInterface.OnClickListener {
	final BundleBuyClickListener listener;

	BundleConfirmListener(BundleBuyClickListener bundleBuyClickListener) {
		this.listener = bundleBuyClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.dialog.cancel();
		if (listener.index == 0) {
			listener.adapter.buyBundle(((BundleItem) listener.bundle.getItems().get(0)).getId());
		} else if (listener.index == 1) {
			listener.adapter.buyBundle(((BundleItem) listener.bundle.getItems().get(1)).getId());
		}
	}
}
