/*
 * Floats hearts and "+N" affinity labels up from the bottom centre of this layout. addLoveView and
 * addAffinityView each add one child and start createAnimator on it. That animator plays a 500 ms
 * fade and scale-in together with a 3000 ms move along a random cubic Bezier curve to a random
 * point on the top edge, under one of four interpolators picked at random. When the set ends, the
 * child is removed. Both methods need the layout to have been measured with non-zero width and
 * height, because random.nextInt throws on a bound of 0.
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
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.Random;

/**
 * 爱心与亲密度数值的飘动动画布局
 */
public class YJLoveAnimLayout extends RelativeLayout {
    private int iconWidth;
    private int iconHeight;
    /**
     * Cached by onMeasure and used as bounds for the random curve points and the start position.
     */
    private int measuredHeight;
    private int measuredWidth;
    private Random random = new Random();
    /**
     * The four interpolators that createAnimator picks from; initViews fills this array.
     */
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Places each love container at the bottom centre of this layout; the affinity params below do
     * the same for the text.
     */
    private RelativeLayout.LayoutParams iconParams;
    private RelativeLayout.LayoutParams affinityParams;
    private ImageLoader imageLoader;
    private Drawable drawable;
    public YJLoveAnimLayout(Context context) {
        super(context);
        initViews();
    }

    public YJLoveAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YJLoveAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        affinityParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        affinityParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        affinityParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imageLoader = ImageLoader.getInstance(getContext());
        interpolators = new Interpolator[] {
                linearInterpolator,
                accelerateInterpolator,
                decelerateInterpolator,
                accelerateDecelerateInterpolator};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void addLoveView(int resId, String bgImg) {
        drawable = getResources().getDrawable(resId);
        // Icons are 40 dp square, and these sizes also set the start point in createMoveAnimator.
        iconWidth = DensityUtil.dpToPx(getContext(), 40);
        iconHeight = DensityUtil.dpToPx(getContext(), 40);
        iconParams = new LayoutParams(iconWidth, iconHeight);
        iconParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ImageView loveView = new ImageView(getContext());
        loveView.setImageDrawable(drawable);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // This local shadows the iconParams field: it centres the heart inside its container,
        // while the field positions the container itself in this layout.
        LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        iconParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(loveView, iconParams);
        // bgImg must not be null. A non-empty URL loads a 39 dp image into the same container,
        // added after the heart so that it is drawn on top.
        if (!bgImg.equals("")) {
            ImageView mIv = new ImageView(getContext());
            ImageLoadListener imageLoadListener = new ImageLoadListener(mIv);
            imageLoader.displayImage(bgImg, mIv, imageLoadListener);
            LayoutParams bgIconParams = new LayoutParams(DensityUtil.dpToPx(getContext(), 39), DensityUtil.dpToPx(getContext(), 39));
            bgIconParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeLayout.addView(mIv, bgIconParams);
        }
        addView(relativeLayout, this.iconParams);
        Animator set = this.createAnimator(relativeLayout);
        // The whole container is animated and later removed, so the heart and its background image
        // move as one.
        set.addListener(new RemoveViewOnEndListener(relativeLayout));
        set.start();
    }

    public void addAffinityView (int affinity) {
        // An affinity of 0 adds nothing.
        if (affinity == 0) return;
        TextView txVw = new TextView(getContext());
        txVw.setLayoutParams(affinityParams);
        addView(txVw);
        txVw.setText("+"+affinity);
        txVw.setTextColor(Color.parseColor("#FF6A6A"));//亲密度文字颜色
        txVw.setTypeface(Typeface.DEFAULT_BOLD);
        Animator set = this.createAnimator(txVw);
        set.addListener(new RemoveViewOnEndListener(txVw));
        set.start();
    }

    private Animator createAnimator(View target) {
        Animator alphaScaleAnimator = createAlphaScaleAnimator(target);
        Animator moveAnimator = createMoveAnimator(target);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaScaleAnimator, moveAnimator);
        // Setting the interpolator on the set applies it to every child animation, so it replaces
        // the linear one given to the fade and scale set; nextInt(4) gives an index from 0 to 3.
        animatorSet.setInterpolator(interpolators[random.nextInt(4)]);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    private PointF randomPoint(int rate) {
        PointF pointF = new PointF();
        // x falls anywhere across the width and y in the top 1/rate of the height; for example,
        // rate 2 with a height of 800 gives y from 0 to 399.
        pointF.x = random.nextInt(measuredWidth);
        pointF.y = random.nextInt(measuredHeight) / rate;
        return pointF;
    }

    private AnimatorSet createAlphaScaleAnimator(View target) {
        Animator alphaAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f); //透明
        Animator scaleXAnimator = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f); //大小
        Animator scaleYAnimator = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);//大小
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        animSet.setTarget(target);
        return animSet;
    }

    private ValueAnimator createMoveAnimator(View target) {
        // The first control point lies in the top half and the second anywhere. The curve starts
        // with the child's top-left corner at bottom centre (width 400 and icon 120 give x 140)
        // and ends at y 0 with a random x.
        ValueAnimator moveAnimator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(2), randomPoint(1)),
                new PointF((measuredWidth - iconWidth) / 2, measuredHeight - iconHeight),
                new PointF(random.nextInt(getWidth()), 0));
        moveAnimator.addUpdateListener(new LoveMoveUpdateListener(target));
        moveAnimator.setTarget(target);
        moveAnimator.setDuration(3000);
        return moveAnimator;
    }

    private class RemoveViewOnEndListener extends AnimatorListenerAdapter {

        private View target;

        public RemoveViewOnEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the finished child from this layout so that added views do not pile up.
            removeView(target);
        }
    }

    private class LoveMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public LoveMoveUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha is also driven here, falling from 1 to 0 across the 3000 ms move.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    public class BezierEvaluator implements TypeEvaluator {
        private PointF pointF1;
        private PointF pointF2;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return bezierPoint(fraction, (PointF) startValue, (PointF) endValue);
        }

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        /**
         * Cubic Bezier from p0 to p3 using the two stored control points; at t = 0.5 the weights
         * are 0.125, 0.375, 0.375 and 0.125.
         */
        public PointF bezierPoint(float t, PointF p0, PointF p3) {
            float t2 = (1 - t);
            PointF point = new PointF();
            point.x = t2 * t2 * t2 * p0.x + 3 * t * t2 * t2 * pointF1.x + 3 * t * t * t2 * pointF2.x + t * t * t * p3.x;
            point.y = t2 * t2 * t2 * p0.y + 3 * t * t2 * t2 * pointF1.y + 3 * t * t * t2 * pointF2.y + t * t * t * p3.y;
            return point;
        }
    }

    public class ImageLoadListener implements ImageLoader.ImageListener {
        private ImageView mIv;

        public ImageLoadListener(ImageView mIv) {
            this.mIv = mIv;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
            // Each loaded image replaces the view's bitmap after passing through
            // Utils.roundCornerBitmapScaled with 0 as its second argument; load errors are
            // ignored.
            mIv.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0));
        }
    }

}
