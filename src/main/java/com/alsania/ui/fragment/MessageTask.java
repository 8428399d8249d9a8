/*
 * Wraps a toast of a fixed message, shown with LuckFragment's context, in a Runnable so it can be
 * posted to run later.
 */
package com.alsania.ui.fragment;

import com.alsania.utils.Utils;

class MessageTask implements Runnable
{
	final LuckFragment fragment;
	final String message;

	MessageTask(LuckFragment parent, String message)
	{
		fragment = parent;
		this.message = message;
	}

	@Override
	public void run()
	{
		Utils.showToast(fragment.context, message);
	}
}
