/*
 * A single-line white text item that slides once across the screen from right to left. setup must
 * run before show; it stores the container, screen width and callback. show sets the text, sizes
 * the view to its measured size and places it at the given top margin. It then starts a
 * TranslateAnimation whose end is handled by BarrageAnimationListener.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.ui.R;

public class BarrageView extends TextView {
	FrameLayout container;
	private int screenWidth;
	private int textWidth;
	BarrageCallback callback;
	private int duration;
	private int index;
	private Spanned text;

	public BarrageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.jp_giftmessagebg_blue); 

		setTextColor(Color.WHITE);
		setTextSize(19);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		setMaxLines(1);

		duration = 5000;
	}

	private Animation createSlideAnimation() {
		TranslateAnimation animation = new TranslateAnimation(screenWidth, -textWidth, 0, 0);
		// Scales the 5000 ms base by total travel over screen width, so every item moves at the
		// same speed. For example, a 300 px text on a 1200 px screen gives 5000 * 1500 / 1200 =
		// 6250 ms.
		animation.setDuration((long) (duration * ((float) (screenWidth + textWidth) / screenWidth)));
		return animation;
	}

	public void show(Spanned text, int height, int index) {
		this.index = index;
		this.text = text;
		setText(this.text);

		// Get how long the text is
		measure(0, 0);
		textWidth = this.getMeasuredWidth();

        int textHeight = getMeasuredHeight();
		
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(textWidth,textHeight);
		
		// height is a top offset in pixels, so it chooses the row the item runs in.
		param.setMargins(0, height, 0, 0);
		container.addView(this, param);
		
		Animation animation = createSlideAnimation();
		animation.setAnimationListener(new BarrageAnimationListener(this));
		this.startAnimation(animation);
	}
	
	public void setup(FrameLayout container, BarrageCallback callback) {
		this.container = container;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		
		this.callback = callback;
	}
	
	public int getIndex() {
		return this.index;
	}
}
