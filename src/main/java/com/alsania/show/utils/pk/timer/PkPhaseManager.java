/*
 * Runs a phase countdown and a separate count-up clock, and reports both to a PkPhaseListener. The
 * phase (0 idle, 1 PK, 2 showtime) is set by the caller through setPhase. Each countdown that
 * finishes moves phase 1 to 2 and phase 2 to 0, and fires the matching callback. Each start method
 * first cancels both the CountDownTimer and the Timer, so at most one of them drives the display.
 * Count-up ticks run on a Timer thread and reach the listener through the activity's UI thread.
 */
package com.alsania.show.utils.pk.timer;

import android.os.CountDownTimer;

import com.alsania.ui.show.AudioShowActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PkPhaseManager {
    private PkPhaseListener listener;
    private AudioShowActivity activity;
    //0:默认状态   1:PK阶段    2:展示阶段
    private int phase = 0;
    private CountDownTimer countDownTimer;// 每个阶段进行倒计时
    private Timer timer;// 正计时
    private boolean animationPlayed;// PK阶段最后几秒用来标记是否播放过动画

    public PkPhaseManager(AudioShowActivity activity, PkPhaseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /*每个阶段的计时器*/
    public void startCountDown(int timeMills) {
        // Cancelling both first stops an older countdown or clock from pushing stale text. A time
        // of zero or less leaves nothing running.
        cancelCountDown();
        cancelTimer();
        if (timeMills > 0) {
            countDownTimer = new PhaseCountDownTimer(timeMills, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Same as the int overload, for callers that already hold a long.
     */
    public void startCountDown(long timeMills) {
        cancelCountDown();
        cancelTimer();
        if (timeMills > 0) {
            countDownTimer = new PhaseCountDownTimer(timeMills, 1000);
            countDownTimer.start();
        }
    }

    public void cancelCountDown() {
        if (null != countDownTimer) {
            // The field is kept after cancel; the next startCountDown replaces it.
            countDownTimer.cancel();
        }
    }

    public void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            // Clearing the field makes the identity check in startTimer drop any UI update that
            // was already queued by this timer.
            timer = null;
        }
    }

    class PhaseCountDownTimer extends CountDownTimer {

        PhaseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 5999 ms left counts as 5 seconds.
            int totalSeconds = (int) (millisUntilFinished / 1000);
            listener.onUpdateTimer(formatSeconds(totalSeconds));
            // Fires at most once per PK phase, on the first tick with 1 to 5 seconds left. The
            // argument is the share of the last five seconds already gone: 5 left gives 0, 3 left
            // gives 0.4. animationPlayed blocks repeats until onFinish or setAnimationPlayed
            // clears it.
            if (phase == 1 && totalSeconds < 6 && totalSeconds > 0 && !animationPlayed) {
                animationPlayed = true;
                listener.onStartCountDownAnimation((float) 1 - totalSeconds / 5f);
            }
        }

        @Override
        public void onFinish() {
            // The zero display is set here rather than left to a final tick.
            listener.onUpdateTimer("00:00");
            animationPlayed = false;
            // A countdown that finishes in phase 0 only updates the display and leaves the phase
            // unchanged.
            if (phase == 1) {
                listener.onPkPhaseTimerFinished();
                phase = 2;
            } else if (phase == 2) {
                listener.onShowtimePhaseTimerFinished();
                phase = 0;
            }
        }

        /**
         * Formats as mm:ss with no hour part, so minutes can exceed 59: 125 gives "02:05" and 3700
         * gives "61:40".
         */
        private String formatSeconds(int second) {
            StringBuffer buf = new StringBuffer().append("");//时间转换后总的字符串
            int m = second / 60;//分钟
            if (m >= 10) {
                buf.append(m + ":");
            } else if (m < 10 && m > 0) {
                buf.append("0" + m + ":");
            } else {
                buf.append("00" + ":");
            }
            int s = second % 60;//秒
            if (s >= 10) {
                buf.append(s);
            } else if (s < 10 && s > 0) {
                buf.append("0" + s);
            } else {
                buf.append("00");
            }
            return buf.toString();
        }
    }

    /**
     * clockUnit is the time already elapsed, in ms. Counting starts from its whole seconds, and
     * the first run one second later shows one more: 65000 gives "01:06" first.
     */
    public void startTimer(int clockUnit) {
        cancelTimer();
        cancelCountDown();
        // Captured locally so each queued UI update can tell whether this timer is still the
        // active one.
        final Timer current = new Timer();
        timer = current;
        timer.schedule(new TimerTask() {
            int seconds = clockUnit / 1000;

            @Override
            public void run() {
                final int value = ++seconds;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Updates from a timer that was cancelled or replaced before this runnable
                        // ran are dropped.
                        if (timer == current) {
                            listener.onUpdateTimer(formatClock(value + ""));
                        }
                    }
                });
            }

            // Under 60 gives "00:ss", under an hour gives "mm:ss", and from 3600 on gives
            // "hh:mm:ss": 7 gives "00:07", and 3725 gives "01:02:05".
            public String formatClock(String timeValue) {
                Integer time = Integer.valueOf(timeValue);
                if (time < 60) {
                    return time >= 10 ? "00:" + timeValue : "00:0" + timeValue;
                }
                if (60 <= time && time < 3600) {
                    Integer minute = time / 60;
                    String minute_str = (minute >= 0 && minute < 10) ? "0" + minute : minute + "";
                    Integer second = time % 60;
                    String second_str = (second >= 0 && second < 10) ? "0" + second : second + "";
                    return minute_str + ":" + second_str;
                }
                if (time >= 3600) {
                    Integer hour = time / 3600;
                    String hour_str = (hour >= 0 && hour < 10) ? "0" + hour : hour + "";
                    Integer minute = (time % 3600) / 60;
                    String minute_str = (minute >= 0 && minute < 10) ? "0" + minute : minute + "";
                    Integer second = (time % 3600) % 60;
                    String second_str = (second >= 0 && second < 10) ? "0" + second : second + "";
                    return hour_str + ":" + minute_str + ":" + second_str;
                }
                return null;
            }
        }, 1000, 1000);
    }

    /**
     * Lets a caller mark the last-seconds animation as already shown, or allow it again.
     */
    public void setAnimationPlayed(boolean animationPlayed) {
        this.animationPlayed = animationPlayed;
    }

    public int getPhase() {
        return phase;
    }

    /**
     * The phase must be 1 before a PK countdown starts for its finish to report the PK end and
     * move on to showtime.
     */
    public void setPhase(int phase) {
        this.phase = phase;
    }
}
