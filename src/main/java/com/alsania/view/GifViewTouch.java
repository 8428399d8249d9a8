/*
 * Adds single-tap detection to GifView by making the view its own touch listener, passing each
 * event to a GestureDetector and forwarding confirmed single taps to an optional listener.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alsania.utils.zoom.ImageViewTouch;

public class GifViewTouch extends GifView implements View.OnTouchListener {
	private ImageViewTouch.OnImageViewTouchSingleTapListener singleTapListener;
	private GestureDetector gestureDetector;

	public GifViewTouch(Context context) {
		this(context, null);
	}

	public GifViewTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestures(context);
	}

	private void initGestures(Context context) {
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onSingleTapConfirmed(
							final MotionEvent event) {
						if (singleTapListener != null)
							singleTapListener.onSingleTapConfirmed();
						return super.onSingleTapConfirmed(event);
					}
				});
	}

	public void setSingleTapListener(
			ImageViewTouch.OnImageViewTouchSingleTapListener listener) {
		singleTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(event);
		// Returning true consumes every touch, so the detector receives whole gesture sequences
		// and this view's own onTouchEvent and click handling never see them.
		return true;
	}
}
