/*
 * Counts down the red packet popup's lifetime. Each tick rewrites the owner's tip text with the
 * whole seconds left, and the finish closes the owner's AlertDialog and DialogHelper if either is
 * showing.
 */
package com.alsania.view;

import android.os.CountDownTimer;

class RedPacketCountdown extends CountDownTimer {
    final RedPacketPopup owner;

    public RedPacketCountdown(RedPacketPopup popup, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = popup;
    }

    public void onFinish() {
        if ((this.owner.dialog != null) && (this.owner.dialog.isShowing())) {
            this.owner.dialog.dismiss();
        }
        if ((this.owner.listener != null) && (this.owner.listener.isShowing())) {
            this.owner.listener.dismiss();
        }

    }

    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4 seconds.
        int i = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
        this.owner.tipText.setText("恭喜您获得一次发红包的资格，" + i + "秒后本窗口自动关闭");
    }
}
