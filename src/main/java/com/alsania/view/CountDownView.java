/*
 * Draws a filled pie wedge from the top of the view whose clockwise sweep shrinks to nothing as a
 * countdown runs, then notifies a listener. setCountdownTime turns remaining and total time into a
 * 0 to 100 progress and a starting angle. startCountDown animates linearly from that progress to
 * 100 over the remaining time. Each frame updates currentAngle and invalidates, and onDraw paints
 * 360 minus currentAngle degrees.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

public class CountDownView extends View{
    private int width;
    private int height;
    private float radius;
    private int startAngle = -90;
    /**
     * Angle already used up, in degrees; onDraw sweeps 360 minus this, so 0 draws a full disc and
     * 360 draws nothing.
     */
    private float currentAngle;
    private int sweepAngle = 360;
    private CountDownFinishedListener listener;
    private int progress = 0;
    private long countdownTime;
    private long totalTime;
    private int color;    // 扇形图形颜色

    private Paint paint;
    private ValueAnimator animator;


    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // The colour comes from attribute index 3 of the CountDownView styleable, or else from a
        // colour resource.
        color = array.getColor(3, context.getResources().getColor(R.color.ps_color_80));
        array.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        setWillNotDraw(false); //保证onDraw被调用执行（在ViewGroup中，onDraw是不会被调用到的。所以把这个变为false）
    }
    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setCountdownTime(long countdownTime,long allTime){
        this.countdownTime = countdownTime;
        this.totalTime = allTime;

        // Example: 3000 ms left of 12000 gives v 0.25, progress 75 and currentAngle 270, so a 90
        // degree wedge shows. The casts truncate to whole percent and whole degrees.
        float v = (float) countdownTime / allTime;
        progress = 100 - (int) (v * 100);
        currentAngle = 360 - ((int) (v * 360));
        LogUtil.error("setCountdownTime-pk 开始","setCountdownTime-pk startAngel:"+startAngle+"mCurrentProgress:"+currentAngle+"mCountdownTime:"+countdownTime+"allTime:"+allTime);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        radius = width / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        LogUtil.error("CountDownView-pk 开始","PKProView-pk startAngel:"+startAngle+"mCurrentProgress:"+(360f - currentAngle));
        // With useCenter true the arc is closed through the centre into a pie slice that fills the
        // measured view bounds.
        canvas.drawArc(0, 0, width, height, startAngle, 360f - currentAngle, true, paint);
    }

    /**
     * 创建属性动画
     *
     * @param duration 动画持续时间
     * @return ValueAnimator对象
     */
    private ValueAnimator createAnimator(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, 100);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    public void startCountDown() {
        setClickable(false);
        // Listeners are removed first because cancelling a running ValueAnimator calls
        // onAnimationEnd, which would otherwise report the replaced countdown as finished.
        if(animator!=null){
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = createAnimator(countdownTime);
        // 动画的监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = Float.valueOf(String.valueOf(valueAnimator.getAnimatedValue()));
                // Maps 0..100 to 0..360 degrees; at 100 the angle is 360 and the wedge vanishes.
                currentAngle = (int) (value / 100 * 360);
                invalidate();
            }
        });
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener !=null){
                    listener.countDownFinished();
                }
                // Resets the start point so that a later start without setCountdownTime begins
                // from zero progress.
                currentAngle = 0;
                progress =0;
            }
        });
    }

    public void stopCountDown() {
        // Listeners stay attached here, so cancelling a running animation still fires
        // onAnimationEnd and the finished callback.
        if(animator!=null){
            animator.cancel();
        }
        currentAngle = 0;
        progress =0;
    }

    public void setAddCountDownListener(CountDownFinishedListener listener){
        this.listener = listener;
    }

    public interface CountDownFinishedListener{
        void countDownFinished();
    }
}
