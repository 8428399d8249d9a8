/*
 * Shows a single big-event banner that slides across a FrameLayout container and removes itself
 * afterwards. The owner builds it, optionally sets a fly listener, then calls beginAnimation. The
 * view adds itself to the container, waits one layout pass, then runs a two-step animator. The run
 * ends one of two ways: its natural end removes the view and notifies the listener, or
 * stopAnimation cancels it silently. The finished flag is shared by both paths, so only the first
 * one acts.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.domain.flying.BigEventInfo;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

/**
 * One big-event banner: the event's text on its background style (a colour such as "#CC8A2BE2";
 * another value keeps the default), flying in from the right, staying 5 s and flying out to the
 * left. It then leaves its container and tells the listener. Tapping it opens the event's refer
 * link.
 */
public class RoomBigEventView extends FrameLayout {
    /**
     * Length of each slide, in and out, in milliseconds; a full run lasts 600 + 5000 + 600 = 6200
     * ms.
     */
    private static final int FLY_DURATION = 600;
    private static final int STAY_DURATION = 5000;

    public interface OnFlyFinishedListener {
        void onFlyFinished(RoomBigEventView bigEventView);
    }

    private final FrameLayout container;
    private OnFlyFinishedListener flyListener;
    private AnimatorSet animatorSet;
    /**
     * Set by whichever comes first, the animation end or stopAnimation; after that, later ends and
     * a late startFlight do nothing.
     */
    private boolean finished;

    public RoomBigEventView(final AudioShowActivity activity, FrameLayout container, final BigEventInfo event) {
        super(activity);
        this.container = container;
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // LinkMovementMethod lets clickable spans inside the event text react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int padH = DensityUtil.dpToPx(12.0F);
        int padV = DensityUtil.dpToPx(5.0F);
        textView.setPadding(padH, padV, padH, padV);
        textView.setText(event.spannableString == null ? "" : event.spannableString);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dpToPx(15.0F));
        background.setColor(parseColor(event.bgStyle, Color.parseColor("#CC8A2BE2")));
        textView.setBackground(background);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(event.refer)) {
            textView.setOnClickListener(v -> Utils.handleCustomUrlBigEvent(event.refer, activity));
        }
    }

    private static int parseColor(String style, int fallback) {
        // Only '#'-prefixed values reach Color.parseColor, so a colour name such as "red" also
        // falls back. A malformed "#12" throws IllegalArgumentException and gets the fallback too.
        if (style != null && style.startsWith("#")) {
            try {
                return Color.parseColor(style);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return fallback;
    }

    public void setFlyListener(OnFlyFinishedListener listener) {
        this.flyListener = listener;
    }

    public void beginAnimation() {
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Parks the banner a screen-width to the right so it is not seen at its layout position
        // before the flight starts.
        setTranslationX(getResources().getDisplayMetrics().widthPixels);
        // Posting defers the flight until after layout, when getWidth is known and can be used for
        // the resting position.
        post(this::startFlight);
    }

    private void startFlight() {
        if (finished) return;
        // Falls back to the screen width when the container has not been laid out yet.
        float width = container.getWidth() > 0 ? container.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Centres the banner: a 1080 px container and a 400 px banner give 340. A banner wider
        // than the container rests at 0.
        float restX = Math.max(0, (width - getWidth()) / 2);
        ObjectAnimator flyIn = ObjectAnimator.ofFloat(this, "translationX", width, restX);
        flyIn.setDuration(FLY_DURATION);
        // Ends at minus its own width, fully past the left edge; the start delay is the 5 s stay.
        ObjectAnimator flyOut = ObjectAnimator.ofFloat(this, "translationX", restX, -getWidth());
        flyOut.setDuration(FLY_DURATION);
        flyOut.setStartDelay(STAY_DURATION);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(flyIn, flyOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finished) return;
                finished = true;
                // Removal comes before the callback, so the listener sees the view already out of
                // its parent.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(RoomBigEventView.this);
                }
                if (flyListener != null) {
                    flyListener.onFlyFinished(RoomBigEventView.this);
                }
            }
        });
        animatorSet.start();
    }

    /** Stops without telling the listener; the owner clears the container itself. */
    public void stopAnimation() {
        finished = true;
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet still reports
            // onAnimationEnd, which would otherwise remove the view and notify the listener.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }
}
