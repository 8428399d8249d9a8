/*
 * Starts the list's pull-to-refresh. UserListFragment posts this task 200 ms after its view is
 * created.
 */
package com.alsania.ui.fragment;

class DelayedLoadTask implements Runnable
{
	final UserListFragment fragment;

	DelayedLoadTask(UserListFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void run()
	{
		fragment.refreshView.startRefresh();
	}
}
