/*
 * Each call adds a fresh label with its own AnimatorSet, tracked in running until its end listener
 * removes both the set and the label. The colour is read when a label is added, so setTextColor
 * only affects later labels. clearManager removes listeners before cancelling, so the end
 * callbacks do not run and removeAllViews clears the labels instead.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The PK fight-king score fly: each addPKScoreView shows "+amount" in the side's colour, rising
 * and fading over one second before it is removed. clearManager stops and removes them all.
 */
public class PKScoreAnimationView extends FrameLayout {
    private static final long FLY_DURATION = 1000L;
    private int textColor = Color.WHITE;
    private final ArrayList<AnimatorSet> running = new ArrayList<>();

    public PKScoreAnimationView(Context context) {
        this(context, null);
    }

    public PKScoreAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets a label keep drawing after it has risen past this frame's edge, instead of being
        // clipped.
        setClipChildren(false);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void addPKScoreView(int amount) {
        final TextView scoreText = new TextView(getContext());
        scoreText.setText("+" + amount);
        scoreText.setTextColor(textColor);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        scoreText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(scoreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Negative so translationY moves the label up; 40 dp becomes pixels by screen density,
        // e.g. 120 px at density 3.
        float rise = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(scoreText, "translationY", 0, rise),
                ObjectAnimator.ofFloat(scoreText, "alpha", 1f, 0f));
        set.setDuration(FLY_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(set);
                removeView(scoreText);
            }
        });
        running.add(set);
        set.start();
    }

    public void clearManager() {
        // The list is copied and emptied first, then each set loses its listeners before cancel,
        // since cancel would otherwise trigger onAnimationEnd on every set.
        ArrayList<AnimatorSet> sets = new ArrayList<>(running);
        running.clear();
        for (AnimatorSet set : sets) {
            set.removeAllListeners();
            set.cancel();
        }
        removeAllViews();
    }
}
