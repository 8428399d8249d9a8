/*
 * Countdown for the red packet popup. Each tick records the whole seconds left on the owner, and
 * finishing dismisses the owner's popup if it is still showing.
 */
package com.alsania.view;

import android.os.CountDownTimer;

 class RedPacketCountDownTimer extends CountDownTimer {
final RedPacketView  owner;
	/**
	 * CountDownTimer(long millisInFuture, long countDownInterval) 第一个参数是指定时间，
	 * 第二个是时间间隔
	 */
	public RedPacketCountDownTimer(RedPacketView redPacketView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner=redPacketView;
	}

	@Override
	public void onFinish() {
		if (owner.popup != null && owner.popup.isShowing()) {
			owner.popup.dismiss();
		}

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 4500 ms left gives 4 seconds.
		owner.remainingSeconds = (Integer.parseInt(String.valueOf(millisUntilFinished))) / 1000;
	}
}
