/*
 * Shows or hides the audience list's header with a slide animation, based on the vertical drag
 * distance measured from the touch-down point.
 */
package com.alsania.show.audio;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.ui.R;

/**
 * 在线列表滑动动画
 * 
 *
 */
class ScrollTouchListener implements View.OnTouchListener {
	int startY;
	final AudienceListFragment fragment;

	ScrollTouchListener(AudienceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used, so the distance does not depend on the touched
				// view's own position.
				startY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				int endY = (int) (event.getRawY() - startY);
				// Dragging down more than 3 px shows the header and dragging up more than 13 px
				// hides it. For example, startY 400 and rawY 398 give -2, which changes nothing.
				// The visibility test makes each animation play once per change.
				if (endY > 3 && fragment.headerLayout.getVisibility() != View.VISIBLE) {
					fragment.headerLayout.setVisibility(View.VISIBLE);
					Animation trans = AnimationUtils.loadAnimation(fragment.context, R.anim.push_bottom_in);
					fragment.headerLayout.setAnimation(trans);
					trans.start();
				} else if (endY < -13 && fragment.headerLayout.getVisibility() == View.VISIBLE) {
					fragment.headerLayout.setVisibility(View.GONE);
					Animation trans = AnimationUtils.loadAnimation(fragment.context, R.anim.push_bottom_out);
					fragment.headerLayout.setAnimation(trans);
					trans.start();
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the view still handles its normal touch
		// behaviour.
		return false;
	}
}
