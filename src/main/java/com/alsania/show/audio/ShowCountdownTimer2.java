/*
 * Drives the room countdown on the activity's views. While more than 5 whole seconds remain it
 * shows mm:ss text. For the final seconds it switches to an image from the fragment's levelIcons.
 * On finish it hides the image and asks the fragment to show its share dialog.
 */
package com.alsania.show.audio;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 倒计时：剩余超过5秒时显示分秒文字，最后5秒显示数字图片
 * 
 *
 */
class ShowCountdownTimer2 extends CountDownTimer {
	final AudioShowRoomFragment fragment;

	public ShowCountdownTimer2(AudioShowRoomFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.activity.countdownIcon.setVisibility(View.GONE);
		fragment.showShareDialog();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Remaining millis beyond the int range make parseInt throw NumberFormatException.
		int timeStr = Integer.parseInt(String.valueOf(millisUntilFinished));
		int totalSec = timeStr / 1000;
		StringBuffer buffer = new StringBuffer();
		if (totalSec > 5) {
			// Minute padding depends on the fragment's countdownValue, not on the time left. When
			// that total is 10 minutes or more, minutes print unpadded. Otherwise 125 s gives
			// 02:05 and 30 s gives 00:30.
			if(fragment.countdownValue/60 >= 10){
				buffer.append(totalSec / 60+":");			//总时长在10分钟以上时分钟数不补零
			}else if((totalSec / 60) < 10 && (totalSec / 60) > 0){
				buffer.append("0"+totalSec / 60+":");
			}else{
				buffer.append("00:");
			}
			if (totalSec % 60 >= 10) {
				buffer.append(totalSec % 60);
			} else if((totalSec % 60) < 10 && (totalSec % 60) > 0){
				buffer.append("0"+totalSec % 60);
			}else{
				buffer.append("00");
			}
			fragment.activity.countdownLayout.setVisibility(View.VISIBLE);
			fragment.activity.countdownText.setText(buffer);
			fragment.activity.countdownIcon.setVisibility(View.GONE);
		} else {
			fragment.activity.countdownLayout.setVisibility(View.GONE);
			fragment.activity.countdownIcon.setVisibility(View.VISIBLE);
			// A totalSec of 5 picks levelIcons[4], while 1 and 0 both pick levelIcons[0].
			// levelIcons therefore needs at least five entries.
			fragment.activity.countdownIcon.setBackgroundResource(fragment.levelIcons[Math.max(totalSec, 1) - 1]);
		}
	}

}
