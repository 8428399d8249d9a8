/*
 * Drives a show countdown on the video show fragment. While more than five whole seconds remain,
 * each tick writes the time as "MM:SS" into countText and keeps rankLayout shown. In the last
 * seconds it hides rankLayout and shows countdownView with a frame image from host.frameIds. When
 * the countdown ends it hides countdownView and stops the activity's player.
 */
package com.alsania.show.audio;

import android.os.CountDownTimer;
import android.view.View;

class CountdownTimer extends CountDownTimer {
    final VideoShowFragment host;

    public CountdownTimer(VideoShowFragment videoShowFragment, long mills,
                          long countDownInterval) {
        super(mills, countDownInterval);
        this.host = videoShowFragment;
    }

    @Override
    public void onFinish() {
        this.host.activity.countdownView.setVisibility(View.GONE);
        this.host.activity.player.stop();
    }

    @Override
    public void onTick(long arg0) {
        StringBuffer sb = new StringBuffer();
        // Milliseconds are cut down to whole seconds, so 5999 ms gives 5 and the tick already
        // switches to the frame images.
        int time = Integer.parseInt(String.valueOf(arg0)) / 1000;
        if (time > 5) {
            // Minutes of two or more digits print bare, one digit gets a leading zero and zero
            // prints "00:"; seconds follow the same rule below, so 754 s gives "12:34" and 65 s
            // gives "01:05".
            if (time / 60 >= 10) {
                sb.append(time / 60 + ":");
            } else if (time / 60 < 10 && time / 60 > 0) {
                sb.append("0" + time / 60 + ":");
            } else {
                sb.append("00:");
            }
            if (time % 60 >= 10) {
                sb.append(time % 60);
            } else if (time % 60 < 10 && time % 60 > 0) {
                sb.append("0" + time % 60);
            } else {
                sb.append("00");
            }
            this.host.rankLayout.setVisibility(View.VISIBLE);
            this.host.countText.setText(sb);
            this.host.activity.countdownView.setVisibility(View.GONE);
            return;
        }
        // The last seconds are shown as frame images
        this.host.rankLayout.setVisibility(View.GONE);
        this.host.activity.countdownView.setVisibility(View.VISIBLE);
        // Index time - 1 picks the frame, floored at 0, so 5 s uses frameIds[4] while 1 s and 0 s
        // both use frameIds[0]; frameIds needs at least five entries.
        this.host.activity.countdownView
                .setBackgroundResource(this.host.frameIds[Math.max(time - 1, 0)]);
    }
}
