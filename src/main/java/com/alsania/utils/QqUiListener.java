/*
 * Turns the outcome of a Qzone share into a localized message for the owner's PairCallback with
 * channel code 1: onAdd on completion, onRemove on error. If the callback is null, the outcome is
 * dropped.
 */
package com.alsania.utils;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUiListener implements IUiListener {
	final ThirdPartyShare owner;

	QqUiListener(ThirdPartyShare outer) {
		owner = outer;
	}

	/**
	 * A cancelled share does nothing, so the callback hears nothing.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		String message = ShowSelfApp.getInstance().getString(
				R.string.qq_share_successful);
		if (owner.callback != null)
			owner.callback.onAdd(message, 1);

	}

	@Override
	public void onError(UiError e) {
		String message = ShowSelfApp.getInstance().getString(
				R.string.qq_share_failed);
		if (owner.callback != null)
			owner.callback.onRemove(message, 1);
	}
}
