/*
 * Draws a countdown pie as a filled sector inside a fixed 36 dp square. start() derives a per-tick
 * angle step from the total time, and a Handler message (what 100) sent every 500 ms advances
 * mCurAngle. When the next step would reach 270, the handler resets the angle to -90, stops and
 * calls the finish listener. The sector sweeps 360 - |90 + mCurAngle| degrees from mCurAngle, so
 * it shrinks as the angle grows. reSetArc and stop both cancel pending ticks, but only reSetArc
 * redraws the full circle.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

/**
 * 弧形view
 */
public class ArcView extends View {
	private final int frameDelay = 500;
	public float mCurAngle = -90;//开始绘制角度
	private RectF arcBounds = null;
	private Paint arcPaint = null;
	OnFinishListener finishListener = null;
	float angleStep = 0;
	boolean animating = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100 && animating) {
				// 270 is -90 + 360; with an 18 degree step the last drawn angle is 252, and the
				// next tick resets instead of drawing an empty sector.
				if (mCurAngle + angleStep < 360 - 90) {
					mCurAngle = mCurAngle + angleStep;
					invalidate();
					//递归发送消息
					handler.sendEmptyMessageDelayed(100, frameDelay);
				} else {
					mCurAngle = -90f;
					invalidate();
					animating = false;
					if (finishListener != null) {
						finishListener.onFinish();
					}
				}
			}
		}
	};

	public ArcView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ArcView(Context context) {
		super(context);
		init();
	}

	void init() {
		if (arcPaint == null) {
			arcPaint = new Paint();
		}
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setStrokeWidth(4);
		arcPaint.setAntiAlias(true);//设置画笔的锯齿效果
		arcPaint.setColor(getResources().getColor(R.color.twentyFivePercentWhite));

		if (arcBounds == null) {
			arcBounds = new RectF(0, 0, DensityUtil.dip2px(getContext(),36),
					DensityUtil.dip2px(getContext(),36));
		}
		angleStep = 0;//每次移动的角度
		mCurAngle = -90;//起始角度
		animating = false;
	}

	public void setPaintColor(int color) {
		arcPaint.setColor(color);
	}

	public void start(long timeLong, OnFinishListener finishListener) {
		this.finishListener = finishListener;
		// The number of ticks is timeLong / 500 and the step is 360 / ticks; for example, 10000 ms
		// gives 20 ticks of 18 degrees.
		angleStep = 360f / (timeLong / (frameDelay * 1.0f));
		animating = true;
		mCurAngle = -90;
		// Clears any earlier ticks so that a restart does not run two message chains.
		handler.removeMessages(100);
		invalidate();
		//发送一个消息
		handler.sendEmptyMessageDelayed(100, frameDelay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘制指定矩形内椭圆上的弧，矩形为圆弧所在椭圆的外切矩形
		// startAngle 开始点的角度
		//sweepAngle 扫过的角度
		//useCenter 如果为真，就闭合，看起来是一个扇形
		//paint 画笔
		canvas.drawArc(this.arcBounds, mCurAngle, 360 - Math.abs(90 + mCurAngle), true, arcPaint);
	}

	/**
	 * 重新点亮
	 */
	public void reSetArc() {
		handler.removeMessages(100);
		animating = false;
		mCurAngle = -90;
		invalidate();
	}

	/**
	 * 停止动画
	 */
	public void stop() {
		handler.removeMessages(100);
		animating = false;
	}

	public interface OnFinishListener {
		void onFinish();
	}

	/** The old room's form: the arc runs for timeLong ms and then runs the action. */
	public void start(long timeLong, float minutes, final Action action) {
		// Adapts the action into an OnFinishListener that runs it when the arc completes.
		start(timeLong, new OnFinishListener() {
			@Override
			public void onFinish() {
				action.run();
			}
		});
	}
}
