/*
 * Turns the outcome of a QQ photo upload into a localized message for the owner's PairCallback
 * with channel code 2: onAdd on success, onRemove on failure. If the callback is null, the outcome
 * is dropped.
 */
package com.alsania.utils;

import com.alsania.qqauth.UploadCallback;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

class QqPhotoUploadCallback implements UploadCallback {
	final ThirdPartyShare owner;

	QqPhotoUploadCallback(ThirdPartyShare outer) {
		owner = outer;
	}

	@Override
	public void onSuccess() {
		String message = ShowSelfApp.getInstance().getString(
				R.string.qq_photo_post_successful);
		if (owner.callback != null)
			owner.callback.onAdd(message, 2);
	}

	@Override
	public void onFailure(int error) {
		String message = ShowSelfApp.getInstance().getString(
				R.string.qq_photo_post_failed);
		if (owner.callback != null)
			owner.callback.onRemove(message, 2);
	}
}
