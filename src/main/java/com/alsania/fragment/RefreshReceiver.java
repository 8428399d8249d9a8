/*
 * Broadcast receiver that makes its MessageFragment refresh its counts on every broadcast it
 * receives, ignoring the intent's action and extras.
 */
package com.alsania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * MessageFragment的刷新广播接收器
 */
public class RefreshReceiver extends BroadcastReceiver
{
	final MessageFragment fragment;

	public RefreshReceiver(MessageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		fragment.refreshCounts();
	}
}
