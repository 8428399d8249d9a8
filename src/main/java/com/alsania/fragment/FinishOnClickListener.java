/*
 * Finishes the RoomTagFragment's activity when a dialog button is pressed; it backs the only
 * button of the tag-load error dialog.
 */
package com.alsania.fragment;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final RoomTagFragment fragment;

	FinishOnClickListener(RoomTagFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.activity.finish();
	}
}
