/*
 * Counts down a duration on the video show fragment. Each tick writes the remaining time as
 * minutes and seconds into rankNameText, and "00:00" is written when the count finishes.
 */
package com.alsania.show.audio;

import android.os.CountDownTimer;

class DurationTimer extends CountDownTimer {
    final VideoShowFragment host;

    public DurationTimer(VideoShowFragment videoShowFragment, long mills,
                         long countDownInterval) {
        super(mills, countDownInterval);
        this.host = videoShowFragment;
    }

    @Override
    public void onFinish() {
        this.host.rankNameText.setText("00:00");
    }

    @Override
    public void onTick(long arg0) {
        StringBuffer sb = new StringBuffer();
        // The value is cut to whole seconds, so 65400 ms becomes 65 and the padding branches below
        // print "01:05"; 600 s or more prints the minutes bare, e.g. "10:00".
        int time = Integer.parseInt(String.valueOf(arg0)) / 1000;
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
        this.host.rankNameText.setText(sb);
    }
}
