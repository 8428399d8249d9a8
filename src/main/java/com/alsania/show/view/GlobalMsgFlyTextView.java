/*
 * Shows one line of styled text inside a padded FrameLayout. After it appears, the text slides
 * left by the gap between its width and the available width, then waits out the rest of a 2000 ms
 * budget before telling its listener. The caller runs initView, setDuration and addView before
 * beginExitAnimation; removeHandler drops any pending finish.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;

public class GlobalMsgFlyTextView extends AppCompatTextView {
    private FlyTextListener flyListener;
    private FrameLayout container;
    private Spanned spannedText;
    private boolean isWideLayout;
    private int textWidth;
    private int durationMs;
    private int maxWidth;
    /**
     * Posts the delayed finish callback. Once removeHandler sets it to null, a positive hold no
     * longer reaches the listener.
     */
    private Handler handler = new Handler();

    public interface FlyTextListener {
        void flyAnimationFinish(GlobalMsgFlyTextView v);
    }

    public GlobalMsgFlyTextView(Context context, boolean wideLayout) {
        super(context);
        this.isWideLayout = wideLayout;
        setupStyle();
    }

    public void removeHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    private void setupStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 15));
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setMaxLines(1);
    }

    /**
     * The available width is 251 dp in the wide layout and 221 dp otherwise, minus 16 dp in both
     * cases, giving 235 dp or 205 dp.
     */
    public void initView(FrameLayout container, GlobalMsgFlyTextView.FlyTextListener listener) {
        this.container = container;
        if (isWideLayout) {
            this.maxWidth = DensityUtil.dpToPx(ShowSelfApp.getInstance2(), 251);
        } else {
            this.maxWidth = DensityUtil.dpToPx(ShowSelfApp.getInstance2(), 221);
        }
        this.maxWidth -= DensityUtil.dpToPx(ShowSelfApp.getInstance2(), 16);
        this.flyListener = listener;
    }

    public void addView(Spanned text) {
        this.spannedText = text;
        setText(spannedText);
        // Zero specs are UNSPECIFIED, so the measured width is the full unwrapped text width,
        // which drives both the gravity choice and the slide distance.
        measure(0, 0);
        textWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textWidth, measuredHeight);
        // Text narrower than the available width is aligned to the container's end; wider text is
        // left at the default start position.
        if (this.maxWidth > textWidth) {
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        if (isWideLayout) {
            container.setPadding(DensityUtil.dpToPx(4), 0, DensityUtil.dpToPx(4), 0);
        } else {
            container.setPadding(DensityUtil.dpToPx(34), 0, DensityUtil.dpToPx(4), 0);
        }
        container.addView(this, params);
    }

    /**
     * The slide time is durationMs scaled by the gap over maxWidth, and the hold is whatever
     * remains of 2000 ms. With maxWidth 400 px, 600 px of text and durationMs 1000, the gap is 200
     * px, the slide takes 500 ms and the hold is 1500 ms. A slide of 2000 ms or more leaves no
     * hold, and the listener is called as soon as the slide ends.
     */
    public void beginExitAnimation() {
        int distance = textWidth - this.maxWidth;
        double basePx = 1.0 * this.durationMs;
        int v = Math.abs(distance);
        long dUp = (long) (basePx * v / maxWidth);
        long dHold = 2_000 - dUp;
        float toX = -Math.abs(distance);
        animateExit(dUp, dHold, toX);
    }

    private void animateExit(final long duration, final long hold, float toX) {
        TranslateAnimation anim = new TranslateAnimation(0, toX, 0, 0);
        anim.setDuration(duration);
        // Keeps the text at its slid position after the animation finishes.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hold > 0) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (flyListener != null) {
                                    flyListener.flyAnimationFinish(GlobalMsgFlyTextView.this);
                                }
                            }
                        }, hold);
                    }
                } else {
                    if (flyListener != null) {
                        flyListener.flyAnimationFinish(GlobalMsgFlyTextView.this);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }
}
