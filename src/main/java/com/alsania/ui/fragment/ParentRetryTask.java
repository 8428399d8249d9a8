/*
 * Runnable handed to the QQ login step in AvatarPickListener. Running it calls shareLuck on that
 * listener's LuckFragment.
 */
package com.alsania.ui.fragment;

class ParentRetryTask implements Runnable
{
	final AvatarPickListener parent;

	ParentRetryTask(AvatarPickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.fragment.shareLuck();
	}
}
