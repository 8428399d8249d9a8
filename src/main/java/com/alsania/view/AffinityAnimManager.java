/*
 * Overlay that floats hearts and "+N" labels across itself. Each added view, obtained from
 * AffinityImagePool or TextViewPool, gets an AnimatorSet that fades and scales it in for 500 ms.
 * It then moves the view for 3000 ms along a cubic Bezier curve with random control points while
 * its alpha falls to 0, all under one randomly chosen interpolator. A listener removes the view
 * and forgets the set when it ends; runningAnimators lets the lifecycle callbacks cancel every
 * live set and clear all children. Paths depend on the size saved in onMeasure, so views should be
 * added only after measuring.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.utils.LifecycleObserver;
import com.alsania.show.view.AffinityImagePool;
import com.alsania.show.view.TextViewPool;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AffinityAnimManager extends RelativeLayout implements LifecycleObserver{

	/**
	 * Shared source for the interpolator choice, the Bezier control points and the end x.
	 */
	private Random random = new Random();

	/**
	 * Sets started and not yet ended; ViewRemovingListener drops each one at its end, and clearAll
	 * cancels the rest.
	 */
	private List<Animator> runningAnimators = new ArrayList<Animator>();

	private Drawable loveDrawable;

	/**
	 * Saved in onMeasure; randomPoint needs both to be positive because Random.nextInt rejects a
	 * bound of 0 or less.
	 */
	private int measuredWidth;
	private int measuredHeight;

	/**
	 * Indexed by random.nextInt(4) in createAnimator, so its length must stay 4.
	 */
	private Interpolator[] interpolators;

	private int loveHeight;
	private int loveWidth;

	/**
	 * One instance each is shared by every label or heart added; both center horizontally.
	 */
	private LayoutParams affinityLayoutParams;
	private LayoutParams loveLayoutParams;

	private Interpolator linearInterpolator = new LinearInterpolator();
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

	public AffinityAnimManager(Context context) {
		this(context, null);
	}

	public AffinityAnimManager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AffinityAnimManager(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout();
		register();
	}

	private void initLayout() {
		affinityLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		affinityLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		loveDrawable = getResources().getDrawable(R.drawable.affinity_anim_love);
		loveHeight = loveDrawable.getIntrinsicHeight();
		loveWidth = loveDrawable.getIntrinsicWidth();
		// Heart views use the drawable's intrinsic size, which also offsets the start and end of
		// the move path.
		loveLayoutParams = new LayoutParams(loveWidth, loveHeight);
		loveLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		interpolators = new Interpolator[4];
		interpolators[0] = linearInterpolator;
		interpolators[1] = accelerateInterpolator;
		interpolators[2] = decelerateInterpolator;
		interpolators[3] = accelerateDecelerateInterpolator;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = this.getMeasuredWidth();
		measuredHeight = this.getMeasuredHeight();
	}

	/** 添加爱心 */
	public void addLoveView() {
		ImageView iv = AffinityImagePool.obtain(getContext());
		iv.setImageDrawable(loveDrawable);
		iv.setLayoutParams(loveLayoutParams);
		// The view stays a child until its set ends or clearAll removes it.
		this.addView(iv);
		Animator set = createAnimator(iv);
		set.addListener(new ViewRemovingListener(iv));
		runningAnimators.add(set);
		set.start();
	}
	/** 添加亲密度增加提示 */
	public void addAffinityView(int i) {
		// A zero increase shows nothing; any other value, negative ones included, is shown as "+"
		// followed by the number.
		if(i==0)
			return;
		TextView tv = TextViewPool.obtain(getContext());
		tv.setLayoutParams(affinityLayoutParams);
		this.addView(tv);
		tv.setText("+"+i);
		tv.setTextColor(Color.parseColor("#FF6A6A"));
		tv.setTypeface(Typeface.DEFAULT_BOLD);  
		Animator set = createAnimator(tv);
		set.addListener(new ViewRemovingListener(tv));
		runningAnimators.add(set);
		set.start();
	}

	private Animator createAnimator(View target) {
		AnimatorSet set0 = createAlphaScaleAnimator(target);
		ValueAnimator set1 = createMoveAnimator(target);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playSequentially(set0);
		// Fade-and-scale runs first, then the move, about 3.5 s in total.
		animSet.playSequentially(set0, set1);
		// An interpolator set on an AnimatorSet is passed to its child animations, so it replaces
		// the linear one from createAlphaScaleAnimator.
		animSet.setInterpolator(interpolators[random.nextInt(4)]);
		animSet.setTarget(target);
		return animSet;
	}

	/**
	 * x falls in [0, measuredWidth) and y in the top 1/divider of the height, so divider 2 gives
	 * the upper half and divider 1 the full height.
	 */
	private PointF randomPoint(int divider) {
		PointF pointF = new PointF();
		pointF.x = random.nextInt(measuredWidth);
		pointF.y = random.nextInt(measuredHeight) / divider;
		return pointF;
	}

	/** 透明度与放大缩小  */
	private AnimatorSet createAlphaScaleAnimator(View target) {

		ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA,
				0.2f, 1f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X,
				0.2f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y,
				0.2f, 1f);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(500);
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(alpha, scaleX, scaleY);
		set.setTarget(target);

		return set;
	}

	/** 位置 */
	private ValueAnimator createMoveAnimator(View target) {
		// The first control point is in the upper half and the second can be anywhere, so each
		// item takes a different curve.
		BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2),
				randomPoint(1));
		// With width 400, height 800 and a 40x40 heart, the path starts at (180, 0) and ends at a
		// random x with y 760.
		ValueAnimator moveAnim = ValueAnimator.ofObject(evaluator,
				new PointF((measuredWidth-loveHeight) / 2, 0), new PointF(
						random.nextInt(getWidth()), measuredHeight - loveWidth));

		// The animated value is a PointF, so the listener writes x and y itself.
		moveAnim.addUpdateListener(new PositionUpdateListener(target));
		moveAnim.setTarget(target);
		moveAnim.setDuration(3000);
		return moveAnim;
	}

	/** 移除子view */
	private class ViewRemovingListener extends AnimatorListenerAdapter {

		private View view;

		public ViewRemovingListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			// The set is dropped from tracking before its view is detached.
			runningAnimators.remove(animation);
			removeView(view);
		}
	}

	/** 贝塞尔曲线 */
	public class BezierEvaluator implements TypeEvaluator {

		private PointF pointF1;
		private PointF pointF2;

		public BezierEvaluator(PointF pointF1, PointF pointF2) {
			this.pointF1 = pointF1;
			this.pointF2 = pointF2;
		}

		@Override
		public Object evaluate(float fraction, Object o1, Object o2) {
			PointF startValue = (PointF) o1;
			PointF endValue = (PointF) o2;
			return interpolate(fraction, startValue, endValue);
		}

		/**
		 * These are cubic Bezier weights; at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125.
		 */
		public PointF interpolate(float t, PointF startValue, PointF endValue) {
			float f = 1.0f - t;
			PointF result = new PointF();

			float f0 = f * f * f;
			float f1 = 3 * f * f * t;
			float f2 = 3 * f * t * t;
			float f3 = t * t * t;

			result.x = f0 * startValue.x + f1 * pointF1.x + f2 * pointF2.x + f3
					* endValue.x;
			result.y = f0 * startValue.y + f1 * pointF1.y + f2 * pointF2.y + f3
					* endValue.y;

			return result;
		}
	}

	private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		private View target;

		public PositionUpdateListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			PointF pointF = (PointF) animation.getAnimatedValue();
			target.setX(pointF.x);
			target.setY(pointF.y);
			// The fraction already includes the interpolator, so the fade follows the chosen
			// curve; fraction 0.25 gives alpha 0.75.
			target.setAlpha(1 - animation.getAnimatedFraction());
		}
	}
	
	private void clearAll() {
		// The loop iterates over a copy because cancel() fires onAnimationEnd, whose listener
		// removes entries from runningAnimators during the loop.
		for (Animator animator : new ArrayList<Animator>(runningAnimators)) {
			animator.cancel();
		}
		runningAnimators.clear();
		for(int i=0;i<getChildCount();i++){//要清除动画
			getChildAt(i).clearAnimation();
		}
		this.removeAllViews();
	}

	@Override
	public void onNewIntent() {
		// Both lifecycle callbacks drop every animation and child, so no items carry over.
		clearAll();
	}

	@Override
	public void onDestroy() {
		clearAll();
	}

}
