/*
 * Displays one broadcast line, an optional title plus a message, that slides across a
 * RelativeLayout container. The owner must call initView with the container and exit listener
 * before beginAnimation, and may call setDuration in between. startFlight reads the durations only
 * when it runs. beginAnimation adds the view, parks it off the right edge and posts the flight;
 * the flight's end goes through finishFlight, which removes the view and calls onFlyEnd once.
 * clearAllAnimation ends it silently instead, and the ended flag shared by these paths stops
 * anything later from acting.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

/**
 * One room broadcast on its way across the container: it flies in from the right edge in
 * animDuration ms, stays showDuration ms, flies out to the left, then leaves the container and
 * tells its listener. A room broadcast and a secondary-track broadcast differ in colour.
 */
public class RoomBroadcastFlyView extends LinearLayout {

    public interface OnFlyViewExitListener {
        void onFlyEnd(RoomBroadcastFlyView v);
    }

    private final boolean isRoomBroadcast;
    private final TextView titleView;
    private final TextView messageView;
    private RelativeLayout container;
    private OnFlyViewExitListener exitListener;
    /**
     * Defaults in ms are 500 for each slide and a 7000 stay, so a run takes 8000 ms unless
     * setDuration changes them.
     */
    private int animDuration = 500;
    private int showDuration = 7000;
    private AnimatorSet animatorSet;
    private boolean ended;

    public RoomBroadcastFlyView(Context context, boolean isRoomBroadcast) {
        super(context);
        this.isRoomBroadcast = isRoomBroadcast;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padH = DensityUtil.dpToPx(10.0F);
        int padV = DensityUtil.dpToPx(4.0F);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dpToPx(14.0F));
        // Only the pill colour depends on the flag; both text views are styled the same either
        // way.
        background.setColor(isRoomBroadcast ? Color.parseColor("#B3FF5A7E") : Color.parseColor("#B36A5ACD"));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#FFE45C"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setSingleLine();
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams messageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.leftMargin = DensityUtil.dpToPx(6.0F);
        addView(messageView, messageParams);
    }

    public boolean isRoomBroadcast() {
        return isRoomBroadcast;
    }

    public void initView(RelativeLayout container, OnFlyViewExitListener listener) {
        this.container = container;
        this.exitListener = listener;
    }

    public void setDuration(int animDuration, int showDuration) {
        this.animDuration = animDuration;
        this.showDuration = showDuration;
    }

    /** Adds the view to the container, shows it and starts the flight. */
    public void beginAnimation(String title, String message) {
        titleView.setText(title == null ? "" : title);
        // A null or empty title hides its view, so the message shows alone, still with its 6 dp
        // left margin.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        messageView.setText(message == null ? "" : message);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(this, params);
        // The container is made visible here, and nothing in this class hides it again.
        container.setVisibility(VISIBLE);
        // Starts off-screen on the right until the flight begins.
        setTranslationX(container.getWidth() > 0 ? container.getWidth() : getResources().getDisplayMetrics().widthPixels);
        // Deferred until the view is measured, since getWidth feeds both the resting position and
        // the exit target.
        post(this::startFlight);
    }

    private void startFlight() {
        if (ended) return;
        float containerWidth = container.getWidth() > 0 ? container.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px container and a 500 px view rest at 290, while a view wider than the
        // container rests at 0.
        float restX = Math.max(0, (containerWidth - getWidth()) / 2);
        ObjectAnimator flyIn = ObjectAnimator.ofFloat(this, "translationX", containerWidth, restX);
        flyIn.setDuration(animDuration);
        ObjectAnimator flyOut = ObjectAnimator.ofFloat(this, "translationX", restX, -getWidth());
        flyOut.setDuration(animDuration);
        // This delay is the stay: the exit slide begins showDuration ms after the entry slide
        // ends.
        flyOut.setStartDelay(showDuration);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(flyIn, flyOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishFlight();
            }
        });
        animatorSet.start();
    }

    private void finishFlight() {
        // Guards against a second end event and against running after clearAllAnimation.
        if (ended) return;
        ended = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (exitListener != null) {
            exitListener.onFlyEnd(this);
        }
    }

    /** Stops the flight without telling the listener; the owner clears the container itself. */
    public void clearAllAnimation() {
        ended = true;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            // Listeners go first because cancel still fires onAnimationEnd, which would remove the
            // view and call onFlyEnd.
            animatorSet.cancel();
        }
        // Also clears any animation set through the older View animation API, which is separate
        // from the AnimatorSet.
        clearAnimation();
    }
}
