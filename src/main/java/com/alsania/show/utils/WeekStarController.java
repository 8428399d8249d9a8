/*
 * Shows a week star banner (type badge, nickname and gift image) that slides into a LinearLayout
 * container. The visibility field records whether the banner counts as shown. Every show() call
 * restarts a 60-second timer, and when the timer ends the banner slides out. If the banner is
 * already up, a new show() slides it out and back in. onNewIntent and onDestroy hide a visible
 * banner at once and stop its timer. createView must run before show(), because it binds the child
 * views and the container.
 */
package com.alsania.show.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;

public class WeekStarController implements LifecycleObserver {
    private AudioShowActivity activity;
    private TextView typeView;
    private TextView nicknameView;
    private ImageView giftView;
    private LinearLayout container;
    private int userId;
    private CountDownTimer timer;
    private int visibility;

    public WeekStarController(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    /**
     * View.inflate with a non-null root attaches the layout to viewGroup and returns viewGroup.
     * viewGroup must be a LinearLayout, or the cast below throws.
     */
    public View createView(ViewGroup viewGroup) {
        View view = View.inflate(activity, R.layout.room_week_star_layout, viewGroup);
        container = (LinearLayout) viewGroup;
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        typeView = view.findViewById(R.id.room_week_star_type);
        nicknameView = view.findViewById(R.id.room_week_star_nickname);
        giftView = view.findViewById(R.id.room_week_star_gift);
        // The listener is set on the whole container, and a hidden banner still keeps the
        // container, so clicks have to be filtered by the visibility field.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击屏蔽下
                if (visibility != View.VISIBLE) {
                    return;
                }
                // userId is the value from the most recent bindData call.
                ActivityLauncher.openPullStreamOnRoute(activity, userId, AudioShowActivityUtil.UserRoute.ROOM_WEEK_STAR.getValue());
            }
        });
        // View.VISIBLE is 0, which is the default int value. Without this call the field would
        // report the banner as visible before any show().
        setVisibility(View.GONE);
    }

    public void show(int type, int userId, String nickname, String giftPic) {
        if (visibility == View.VISIBLE) {
            // 已在显示，需要隐藏再显示。
            hideAnimated(true);
        } else {
            showAnimated();
        }
        // Restarting on every call keeps the banner up for 60 seconds after the latest show(), not
        // the first one.
        startTimer();
        bindData(type, userId, nickname, giftPic);
    }

    private void bindData(int type, int userId, String nickname, String giftPic) {
        this.userId = userId;

        // Type 1 gets the champion badge, and every other value gets the hot badge.
        if (type == 1) {
            typeView.setBackgroundResource(R.drawable.room_week_star_champion);
        } else {
            typeView.setBackgroundResource(R.drawable.room_week_star_hot);
        }
        nicknameView.setText(nickname);

        ImageLoader.getInstance(ShowSelfApp.getInstance2()).displayImage(giftPic, giftView);
    }

    private void showAnimated() {
        Animation animation = AnimationUtils.loadAnimation(activity, com.jalmeza.R.anim.left_in);
        container.startAnimation(animation);
        // The field becomes VISIBLE as soon as the slide-in starts, so clicks work during the
        // animation.
        setVisibility(View.VISIBLE);
    }

    /**
     * visibility stays as it was until the slide-out ends. If isNeekShow is true, the banner
     * slides back in after the hide.
     */
    private void hideAnimated(boolean isNeekShow) {
        Animation animation = AnimationUtils.loadAnimation(activity, com.jalmeza.R.anim.left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                if (isNeekShow) {
                    showAnimated();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
    }

    private void startTimer() {
        // Cancelling first ensures only one timer runs, so an older timer cannot hide a newer
        // banner early.
        cancelTimer();
        // The timer runs 60 × 1000 = 60000 ms with 1000 ms ticks. onTick does nothing, so only
        // onFinish matters.
        timer = new AutoHideTimer(60 * 1000, 1000);
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The container itself stays visible. Hiding swaps in a transparent background and hides the
     * three child views, so the container keeps its place in the layout.
     */
    private void setVisibility(int visibility) {
        this.visibility = visibility;
        if (visibility == View.VISIBLE) {
            container.setBackgroundResource(R.drawable.room_week_star_bg);
        } else {
            container.setBackgroundResource(com.sjmedia.R.color.transparent);
        }
        typeView.setVisibility(visibility);
        nicknameView.setVisibility(visibility);
        giftView.setVisibility(visibility);
    }

    @Override
    public void onNewIntent() {
        // clearAnimation stops any slide in progress, so a pending onAnimationEnd cannot show the
        // banner again.
        if (visibility == View.VISIBLE) {
            setVisibility(View.GONE);
            container.clearAnimation();
            cancelTimer();
        }
    }

    @Override
    public void onDestroy() {
        if (visibility == View.VISIBLE) {
            setVisibility(View.GONE);
            container.clearAnimation();
            cancelTimer();
        }
    }

    /**
     * This is an inner class, not a static one, so onFinish can call hideAnimated on the
     * controller.
     */
    class AutoHideTimer extends CountDownTimer {
        public AutoHideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            hideAnimated(false);
        }
    }
}
