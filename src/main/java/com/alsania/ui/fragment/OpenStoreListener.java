/*
 * Positive button of the recharge prompt. It starts StorActivity through the fragment, building
 * the Intent from the application context.
 */
package com.alsania.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.StorActivity;

class OpenStoreListener implements DialogInterface.OnClickListener
{
	final UserListFragment fragment;

	OpenStoreListener(UserListFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent it = new Intent(fragment.context.getApplicationContext(),
				StorActivity.class);
		fragment.startActivity(it);
	}
}
