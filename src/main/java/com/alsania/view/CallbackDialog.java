/*
 * A dialog that tells a RoomTagFragment about its own lifecycle: showTagDialog before it appears,
 * and highlightTagButton then dismissTagDialog before it closes. The callback must be non-null.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.fragment.RoomTagFragment;

public class CallbackDialog extends Dialog {

	private RoomTagFragment callback;

	public CallbackDialog(Context context, RoomTagFragment callback, int theme) {
		super(context, theme);
		this.callback = callback;
	}

	@Override
	public void dismiss() {
		callback.highlightTagButton();
		callback.dismissTagDialog();
		super.dismiss();
	}

	@Override
	public void show() {
		callback.showTagDialog();
		super.show();
	}

}
