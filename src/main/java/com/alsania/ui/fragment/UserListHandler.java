/*
 * Forwards each message's what, obj and arg1 to onDataReceived, but only while the fragment's
 * handler field is non-null. onDestroy clears that field, so late replies are dropped.
 */
package com.alsania.ui.fragment;

import android.os.Handler;
import android.os.Message;

class UserListHandler extends Handler
{
	final UserListFragment fragment;

	UserListHandler(UserListFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (fragment.handler != null)
		{
			fragment.onDataReceived(msg.what, msg.obj, msg.arg1);
		}
	}
}
