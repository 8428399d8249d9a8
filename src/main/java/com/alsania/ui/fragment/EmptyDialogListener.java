/*
 * Does nothing on click. It only gives the location notice dialog an OK button, which closes the
 * dialog by itself.
 */
package com.alsania.ui.fragment;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener
{
	final UserListFragment fragment;

	EmptyDialogListener(UserListFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
