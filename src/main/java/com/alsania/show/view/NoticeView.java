/*
 * A one-line notice that slides up into its container, stays for two seconds, then slides up and
 * out. setup must run first; it reads the container's current height and sets the text size and
 * line limit. show sets smiley-parsed text, colour and the click handler, attaches the view
 * centred vertically, and starts the slide-in. NoticeDelayListener, NoticeHandler and
 * NoticeRemoveListener then run, in that order, the hold, the slide-out with the callback, and the
 * removal.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtils;
import com.alsania.utils.EffectMessage;
import com.alsania.utils.SmileyParser;

public class NoticeView extends TextView {
	FrameLayout container;
	private int height;
	/**
	 * Created along with the view, so it binds to the looper of the thread that constructs the
	 * view.
	 */
	Handler handler = new NoticeHandler(this);
	Context context;
	NoticeCallback callback;
	private int textWidth;

	public NoticeView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}

	private void startSlideIn() {
		Animation animation = createSlideInAnimation();
		animation.setAnimationListener(new NoticeDelayListener(this));
		this.startAnimation(animation);
	}

	private Animation createSlideOutAnimation() {
		// Moves up by the container height read in setup, from the resting place to fully above
		// it. The slide-in mirrors this, coming up from below.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
		animation.setDuration(500);
		return animation;
	}

	private Animation createSlideInAnimation() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
		animation.setDuration(500);
		return animation;
	}

	protected void startSlideOut() {
		Animation animation = createSlideOutAnimation();
		animation.setAnimationListener(new NoticeRemoveListener(this));
		this.startAnimation(animation);
	}

	public void setup(FrameLayout container, NoticeCallback callback) {
		this.container = container;
		// Read only once here, so later changes in the container's height do not affect the
		// slides.
		height = this.container.getHeight();
		this.callback = callback;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getContext(), 16));
		setMaxLines(1);
	}

	public void show(EffectMessage item) {
		SmileyParser sp = new SmileyParser(context);
		CharSequence text = sp.addSmileys(item.text);
		setText(text);
		setTextColor(item.color);
		setOnClickListener(new NoticeClickListener(this, item));
		// Get how long the text is
		measure(0, 0);
		textWidth = this.getMeasuredWidth();
		int textHeight = getMeasuredHeight();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(textWidth, textHeight);
		param.gravity = Gravity.CENTER_VERTICAL;
		container.addView(this, param);

		startSlideIn();
	}
}
