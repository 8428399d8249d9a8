/*
 * Dispatches messages for PhoneRegisterFragment. A message whose what equals countdownWhat is a
 * one-second countdown tick that re-posts itself while seconds remain. Every other message is
 * forwarded to onRequestResult with what as the request tag. Exceptions are printed and dropped.
 */
package com.alsania.ui.fragment;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{
	final PhoneRegisterFragment fragment;

	CountdownHandler(PhoneRegisterFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (fragment.countdownHandler != null)
		{
			try {
				if (msg.what == fragment.countdownWhat)
				{
					fragment.countdownSeconds--;
					fragment.updateCountdown();
					if (fragment.countdownSeconds > 0)
					{
						sendEmptyMessageDelayed(fragment.countdownWhat, 1000);
					}
				}
				else
				{
					fragment.onRequestResult(msg.what, msg.obj, msg.arg1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
