/*
 * Keeps a teen-mode hall open and meters its use minute by minute. onResume starts a timer that
 * posts minuteTick on the main handler. Each tick adds a minute to the user's day total in
 * JuvenilePrefs and runs checkLimits, which shows the close or time-limit prompt and stops the
 * timer when use must end. onPause saves how much of the current minute is left, so a pause and
 * resume neither loses nor restarts the partial minute. EventBus events finish the hall, restart
 * the timer or check the limits again.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alsania.config.ResourceConfig;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.juvenile.util.JuvenileDialogHelper;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.juvenile.util.JuvenilePrefs;
import com.alsania.ui.juvenile.util.JuvenileSettings;
import com.alsania.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hall a supervised (teen-mode) account lands in instead of HomeActivity. Extra "spvSwitch":
 * 1 teen mode set by the user, 2 set by a bound guardian. Outside the allowed hours it shows the
 * close prompt; while open it counts the day's minutes and shows the time-limit prompt once they
 * pass the allowance. FINISH_ACTIVITY closes it when teen mode ends.
 */
public class JuvenileHallActivity extends BaseActivity {

    private static final long MINUTE = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int spvSwitch;
    /**
     * The user id that the minutes are counted under, read from the saved login info.
     */
    private int showId;
    /**
     * True while a tick is posted; it keeps startTimer from posting a second one.
     */
    private boolean timing;
    /**
     * Uptime in milliseconds at which the posted tick is due.
     */
    private long tickDue;
    /**
     * Milliseconds left before the next tick; this is a full minute except after a pause.
     */
    private long leftInMinute = MINUTE;

    private final Runnable minuteTick = new Runnable() {
        @Override
        public void run() {
            JuvenilePrefs.addPeriodMinutes(showId, 1);
            leftInMinute = MINUTE;
            // A tick that hits a limit is not posted again, and only startTimer restarts counting.
            if (!checkLimits()) {
                tickDue = SystemClock.uptimeMillis() + MINUTE;
                handler.postDelayed(this, MINUTE);
            } else {
                timing = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juvenile_hall);
        // Falls back to the saved switch when the extra is missing.
        spvSwitch = getIntent().getIntExtra("spvSwitch", PrefsStore.loadLoginInfo(this).getSpvswitch());
        showId = PrefsStore.loadLoginInfo(this).getUserId();
        // Registered here and unregistered in onDestroy, so events still reach it while it is
        // paused.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_juvenile_state)).setText(R.string.juvenile_mode_state_open);
        TextView action = (TextView) findViewById(R.id.tv_juvenile_action);
        action.setText(spvSwitch == 2 ? R.string.juvenile_relieve_juvenile : R.string.juvenile_close_juvenile);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spvSwitch == 2) {
                    // A guardian's binding is undone through the id-card page, as in the dialogs.
                    Intent intent = new Intent(JuvenileHallActivity.this, HtmlDisplayActivity.class);
                    intent.putExtra("title", getString(R.string.juvenile_relieve_juvenile));
                    intent.putExtra("url", ResourceConfig.getIdcardUnbindValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 2);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(JuvenileHallActivity.this, JuvenileStateActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timing) {
            // Example: when the hall is paused 45 s into a minute, tickDue is 15 000 ms ahead, so
            // the next resume posts the tick after 15 000 ms. Math.max keeps the value from going
            // below zero.
            leftInMinute = Math.max(0L, tickDue - SystemClock.uptimeMillis());
        }
        handler.removeCallbacks(minuteTick);
        timing = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passing null clears every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        JuvenileDialogHelper.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void refresh(Object... paramArgs) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileHallEvent event) {
        switch (event.getType()) {
            case FINISH_ACTIVITY:
                finish();
                break;
            case START_TIMER:
                startTimer();
                break;
            case ALERT_OF_NOT_CONNECT:
                // Only shows the prompt that applies; the timer is left as it is.
                checkLimits();
                break;
        }
    }

    private void startTimer() {
        // checkLimits runs first, so a resume outside the allowed hours or over the allowance
        // shows the prompt and starts no timer.
        if (timing || checkLimits()) {
            return;
        }
        timing = true;
        tickDue = SystemClock.uptimeMillis() + leftInMinute;
        handler.postDelayed(minuteTick, leftInMinute);
    }

    /** Shows the prompt that applies and answers whether use must stop now. */
    private boolean checkLimits() {
        // The supervision-hours prompt takes precedence over the time-limit prompt.
        if (JuvenileDialogHelper.isSupervisionTime()) {
            JuvenileDialogHelper.showCloseDialog(spvSwitch);
            return true;
        }
        int max = JuvenileSettings.getMaxMinutes();
        // A maximum of 0 or less sets no allowance. Example: with a maximum of 40, 40 minutes used
        // shows the time-limit prompt, while 39 lets counting go on.
        if (max > 0 && JuvenilePrefs.getPeriodMinutes(showId) >= max) {
            JuvenileDialogHelper.showTimeLimitDialog(spvSwitch);
            return true;
        }
        return false;
    }
}
