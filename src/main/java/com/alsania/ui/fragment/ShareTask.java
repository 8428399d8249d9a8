/*
 * Posted runnable that toasts the given text, then calls shareCallBack on LuckFragment's activity
 * with the stored callback id.
 */
package com.alsania.ui.fragment;

import com.alsania.utils.Utils;

class ShareTask implements Runnable
{

	final LuckFragment fragment;
	final String path;
	final Integer callbackId;

	ShareTask(LuckFragment parent, String path, Integer onSuccess)
	{
		fragment = parent;
		this.path = path;
		callbackId = onSuccess;
	}

	@Override
	public void run()
	{
		Utils.showToast(fragment.context, path);
		fragment.activity.shareCallBack(callbackId, fragment.activity, 0, 1);
	}
}
