/*
 * A single-line white text that crosses the screen in three chained slides. It enters from the
 * right edge to the middle, travels one text width, then exits off the left edge. setup and
 * setDuration must run before show, which measures and attaches the view. Each phase's listener
 * then starts the next (ShowPhaseListener, then HidePhaseListener, then ClearListener). The last
 * one clears the container and calls the callback.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtils;

public class MultiPhaseTextView extends TextView {
	private int screenWidth;
	private int textWidth;
	FrameLayout container;
	MultiPhaseCallback callback;
	private Spanned text;
	private int enterDuration;
	private int exitDuration;

	public MultiPhaseTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getContext(), 18));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		setMaxLines(1);
	}

	private Animation createEnterAnimation() {
		// The phases join end to start. With a 1080 px screen and 300 px text, enter goes from
		// 1080 to 540, middle from 540 to 240, and exit from 240 to -300.
		TranslateAnimation animation = new TranslateAnimation(screenWidth, screenWidth / 2, 0, 0);
		animation.setDuration(enterDuration);
		return animation;
	}

	private Animation createMiddleAnimation() {
		TranslateAnimation animation = new TranslateAnimation(screenWidth / 2, screenWidth / 2 - textWidth, 0, 0);
		// The middle phase uses the exit duration, while the enter and exit slides both use the
		// enter duration. Both are 0 unless setDuration was called.
		animation.setDuration(exitDuration);
		return animation;
	}

	private Animation createExitAnimation() {
		TranslateAnimation animation = new TranslateAnimation(screenWidth / 2 - textWidth, -textWidth, 0, 0);
		animation.setDuration(enterDuration);
		return animation;
	}

	protected void startMiddlePhase() {
		Animation animation = createMiddleAnimation();
		animation.setAnimationListener(new HidePhaseListener(this));
		this.startAnimation(animation);
	}

	public void show(Spanned text) {
		this.text = text;
		setText(this.text);
		// Get how long the text is
		measure(0, 0);
		textWidth = this.getMeasuredWidth();
		int height = getMeasuredHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textWidth, height);
		params.gravity = Gravity.CENTER_VERTICAL;
		container.addView(this, params);

		Animation animation = createEnterAnimation();
		animation.setAnimationListener(new ShowPhaseListener(this));
		this.startAnimation(animation);
	}

	public void setup(FrameLayout container, MultiPhaseCallback callback) {
		this.container = container;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		this.callback = callback;
	}

	protected void startExitPhase() {
		Animation animation = createExitAnimation();
		animation.setAnimationListener(new ClearListener(this));
		this.startAnimation(animation);
	}

	public void setDuration(int enter, int exit) {
		this.enterDuration = enter;
		this.exitDuration = exit;
	}

}
