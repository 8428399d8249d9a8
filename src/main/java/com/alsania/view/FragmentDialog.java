/*
 * Dialog that keeps a ShowMenuFragment in step with its visibility. show tells the fragment before
 * the dialog appears, and dismiss refreshes the fragment's entry icon and notifies it before
 * closing.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.fragment.ShowMenuFragment;

public class FragmentDialog extends Dialog {
	private ShowMenuFragment fragment;

	public FragmentDialog(Context context,
			ShowMenuFragment fragment, int theme) {
		super(context, theme);
		this.fragment = fragment;
	}

	@Override
	public void dismiss() {
		this.fragment.refreshEntryIcon();
		this.fragment.dismissFullDialog();
		super.dismiss();
	}

	@Override
	public void show() {
		this.fragment.showFullDialog();
		super.show();
	}
}
