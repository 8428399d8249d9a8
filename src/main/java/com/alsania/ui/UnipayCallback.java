/*
 * Callback registered with the Unipay plugin service; a need-login event is only logged.
 */
package com.alsania.ui;

import android.util.Log;

import com.alsania.utils.Logger;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;

class UnipayCallback extends IUnipayServiceCallBack.Stub {

	final UnipayRechargeActivity activity;

	UnipayCallback(UnipayRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void UnipayNeedLogin() {
		Log.i("UnipayPlugAPI", "UnipayNeedLogin");
	}

	@Override
	public void UnipayCallBack(int resultCode, int payChannel, int payState,
			int providerState, int saveNum, String saveInfo, String reserv) {
		Logger.debug("UnipayPlugAPI", "UnipayCallBack " + "\n\nresultCode = "
				+ resultCode + "\npayChannel = " + payChannel + "\npayState = "
				+ payState + "\nproviderState = " + providerState
				+ "\nsaveType = " + reserv);
		// Clears paying and stores resultCode for PayResultHandler, then posts message 0 so the
		// result is handled on the activity's handler thread, not the calling thread.
		activity.paying = false;
		activity.resultCode = resultCode;
		activity.handler.sendEmptyMessage(0);
	}
}
