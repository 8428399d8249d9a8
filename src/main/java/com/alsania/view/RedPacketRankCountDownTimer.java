/*
 * Countdown for the rank popup. Ticks do nothing, and when time runs out the owner's popup is
 * dismissed if it is still showing.
 */
package com.alsania.view;

import android.os.CountDownTimer;

class RedPacketRankCountDownTimer extends CountDownTimer {
    final RedPacketRankView owner;

    /**
     * CountDownTimer(long millisInFuture, long countDownInterval) 第一个参数是指定时间，
     * 第二个是时间间隔
     */
    public RedPacketRankCountDownTimer(RedPacketRankView redPacketView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = redPacketView;
    }

    @Override
    public void onFinish() {
        // The null and isShowing checks let the timer finish harmlessly after the popup was
        // already closed.
        if (owner.popup != null && owner.popup.isShowing()) {
            owner.popup.dismiss();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
