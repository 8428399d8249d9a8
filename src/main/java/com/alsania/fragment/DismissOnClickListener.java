/*
 * Dismisses the RoomTagFragment's tag dialog on any click; RoomTagFragment attaches it to that
 * dialog's close button.
 */
package com.alsania.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class DismissOnClickListener implements OnClickListener
{
	final RoomTagFragment fragment;

	DismissOnClickListener(RoomTagFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.tagDialog.dismiss();

	}
}
