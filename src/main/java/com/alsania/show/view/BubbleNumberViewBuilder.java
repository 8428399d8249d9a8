/*
 * Turns an int count into an ordered list of image views for a numeric badge, with one drawable
 * per decimal digit. build records the number and style, clears the views field and delegates.
 * buildDigits emits plain digits, while buildWithBubble puts a marker image first and uses bubble
 * digits, red ones from 10 upward, with a fixed image sequence above 9999. The returned list is
 * the builder's own field, so the next build call clears and refills a list that a caller may
 * still hold.
 */
package com.alsania.show.view;

import android.content.Context;
import android.widget.ImageView;

import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BubbleNumberViewBuilder {

	private Context context;
	private int number;
	private boolean plainStyle = false;
	private List<ImageView> views = new ArrayList<>();

	/**
	 * Indexed by decimal digit 0 through 9, so each of the three tables must keep ten entries in
	 * digit order.
	 */
	private static final int[] numberDrawables = {
			R.drawable.msg_num0, R.drawable.msg_num1, R.drawable.msg_num2,
			R.drawable.msg_num3, R.drawable.msg_num4, R.drawable.msg_num5,
			R.drawable.msg_num6, R.drawable.msg_num7, R.drawable.msg_num8,
			R.drawable.msg_num9
	};

	private static final int[] bubbleDrawables = {
			R.drawable.bubble_x0, R.drawable.bubble_x1, R.drawable.bubble_x2,
			R.drawable.bubble_x3, R.drawable.bubble_x4, R.drawable.bubble_x5,
			R.drawable.bubble_x6, R.drawable.bubble_x7, R.drawable.bubble_x8,
			R.drawable.bubble_x9
	};

	private static final int[] redBubbleDrawables = {
			R.drawable.bubble_red_x0, R.drawable.bubble_red_x1, R.drawable.bubble_red_x2,
			R.drawable.bubble_red_x3, R.drawable.bubble_red_x4, R.drawable.bubble_red_x5,
			R.drawable.bubble_red_x6, R.drawable.bubble_red_x7, R.drawable.bubble_red_x8,
			R.drawable.bubble_red_x9};

	public BubbleNumberViewBuilder(Context context) {
		this.context = context;
	}

	public List<ImageView> build(int number, boolean plainStyle) {
		this.number = number;
		this.plainStyle = plainStyle;
		this.views.clear();

		if (this.plainStyle) {
			return buildDigits();
		} else {
			return buildWithBubble();
		}
	}

	private List<ImageView> buildDigits() {
		// Digits are taken least significant first and then reversed, so 305 yields images 3, 0,
		// 5; a number of 0 or below yields an empty list.
		int remainingNumber = number;
		while (remainingNumber > 0) {
			int drawableIndex = (remainingNumber % 10) % numberDrawables.length;
			ImageView iv = AffinityImagePool.obtain(context);
			iv.setImageResource(numberDrawables[drawableIndex]);
			views.add(iv);
			remainingNumber /= 10;
		}

		Collections.reverse(views);
		return views;
	}

	private List<ImageView> buildWithBubble() {
		// Below 10 the default bubble set is used; 0 or a negative number produces only the marker
		// image, because the digit loop never runs.
		if (number < 10) {
			ImageView firstView = AffinityImagePool.obtain(context);
			firstView.setImageResource(R.drawable.msg_num_x);
			int remainingNumber = number;
			while (remainingNumber > 0) {
				int drawableIndex = (remainingNumber % 10) % bubbleDrawables.length;
				ImageView iv = AffinityImagePool.obtain(context);
				iv.setImageResource(bubbleDrawables[drawableIndex]);
				views.add(iv);
				remainingNumber /= 10;
			}
			Collections.reverse(views);
			// The marker is inserted after the reverse so it stays first; adding it before the
			// loop would move it to the end.
			views.add(0, firstView);
		} else if (number <= 9999) {
			ImageView firstView = AffinityImagePool.obtain(context);
			firstView.setImageResource(R.drawable.msg_num_x_red);
			int remainingNumber = number;
			while (remainingNumber > 0) {
				int drawableIndex = (remainingNumber % 10) % redBubbleDrawables.length;
				ImageView iv = AffinityImagePool.obtain(context);
				iv.setImageResource(redBubbleDrawables[drawableIndex]);
				views.add(iv);
				remainingNumber /= 10;
			}
			Collections.reverse(views);
			views.add(0, firstView);
		} else {
			ImageView firstView = AffinityImagePool.obtain(context);
			firstView.setImageResource(R.drawable.msg_num_x_red);
			views.add(firstView);
			for (int i = 0; i < 4; ++i) {
				ImageView iv = AffinityImagePool.obtain(context);
				iv.setImageResource(R.drawable.bubble_red_x9);
				views.add(iv);
			}
			ImageView addView = AffinityImagePool.obtain(context);
			addView.setImageResource(R.drawable.bubble_num_add_red);
			views.add(addView);
		}
		return views;
	}
}
