/*
 * Shows a draggable PK panel inside a room screen, with a countdown, a play-type label, an anchor
 * list and a button that slides the list out or back. The owning activity calls show() to put the
 * inflated view into the container, then startPk() to style the panel, size the list and restart
 * the one-second countdown, and setAnchors() to fill the list. hide() stops the timer and the
 * frame animation, empties the container and tells EventBus listeners that the panel is gone.
 * startPk() posts the same event with true. Touch drags and the slide button both move pkLayout,
 * by its top margin and by its horizontal translation.
 */
package com.alsania.show.utils.pk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.PkAnchorAdapter;
import com.alsania.domain.pk.PKAnchorInfo;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.PKLaunchingEvent;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * pkt 界面
 */
public class PkLayout implements View.OnTouchListener {

    private View rootView; // 跟布局
	private RelativeLayout pkLayout; // Pk布局
	private RelativeLayout pkListLayout; // 主播列表布局
	private LinearLayout pkListContainer; // 主播列表
	private RelativeLayout pkShowLayout; // 主播展开按钮
	private TextView pkTimeText; // pk 倒计时
	private TextView pkTypeText; // pk 玩法名
	private ImageView pkIcon;; // PK 提醒图标
	private AudioShowActivity activity;// 当前房间所在Activity
	private PkCountDownTimer countDownTimer;
	private ListView pkListView;
	private PkAnchorAdapter pkAdapter;
	/**
	 * Top margin of pkLayout taken at the first MOVE of a drag; each later MOVE adds the finger's
	 * travel to it.
	 */
	private int downTopMargin;// 开始拖动时的上边距
	/**
	 * Raw screen Y of the finger at that first MOVE, the origin for measuring the drag.
	 */
	private int downRawY;
	/**
	 * Measured height of pkLayout, read lazily on the first touch because it is 0 before layout
	 * has run.
	 */
	private int pkHeight;
	private int statusBarHeight;
	private PkShowClickListener clickListener;
	private int pkType;
	private Context context;
	/**
	 * True between drags, so the next MOVE records a new starting margin and finger position;
	 * ACTION_UP sets it back to true.
	 */
	private boolean firstMove = true;
	private int screenHeight;
	private RelativeLayout container;
	private ImageView playAnimImage;
	public AnimationDrawable pkAnimDrawable;

	/**
	 * PK 界面
	 * @param activity
	 * @param container
	 */
    public PkLayout(AudioShowActivity activity, RelativeLayout container) {
		// createView() runs in the constructor, so every view field is bound before show() or
		// startPk() can use it.
		this.activity = activity;
		this.context = ShowSelfApp.getInstance2();
		clickListener = new PkShowClickListener();
		this.container = container;
		createView();
    }

    public View createView() {
        rootView = View.inflate(activity, R.layout.room_pk_layout, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        screenHeight = DensityUtil.screenHeight(context);
        statusBarHeight = Utils.getStatusBarHeight();
		pkLayout = findView(R.id.rl_pk); // PK 布局
		pkListLayout = findView(R.id.rl_pk_list); // 主播列表布局
		pkListContainer = findView(R.id.ll_pk_list); // 主播列表布局
		pkShowLayout = findView(R.id.rl_pk_show); // 主播列表展开按钮
		pkTimeText = findView(R.id.tv_pk_time); // PK 倒计时
		pkTypeText = findView(R.id.tv_pk_type); // PK 玩法
		pkIcon = findView(R.id.iv_pk_icon); // PK 提醒图标
		pkListView = findView(R.id.pk_list_view); // 主播列表
		pkAdapter = new PkAnchorAdapter(activity);
		pkListView.setAdapter(pkAdapter);
		pkShowLayout.setOnClickListener(clickListener);
		playAnimImage = findView(R.id.iv_play_pk_anim);
		// The cast needs the ImageView's drawable in the layout to be an AnimationDrawable;
		// stopAnimation() uses this reference.
		pkAnimDrawable = (AnimationDrawable) playAnimImage.getDrawable();
		// The listener sits on the list layout but moves the whole pkLayout, so dragging the list
		// drags the panel.
		pkListLayout.setOnTouchListener(this);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findView(int viewId) {
		return (T) rootView.findViewById(viewId);
	}

	/**
	 * Stops the frame animation only if it is running; hide() calls this so the animation does not
	 * outlive the panel.
	 */
	public void stopAnimation() {
		if (pkAnimDrawable != null && pkAnimDrawable.isRunning()) {
			pkAnimDrawable.stop();
		}
	}

	/**
	 * Countdown length is in milliseconds, since it goes straight to CountDownTimer; userSize sets
	 * the list height.
	 */
	public void startPk(int countDownTime, int pkType, String gameTypeStr, int userSize) {
		this.pkType = pkType;
		pkTypeText.setText(gameTypeStr);
		// Type 0 gets white text and the normal backgrounds. Any other value gets the gold colours
		// and backgrounds.
		if (this.pkType == 0) {
			pkTypeText.setTextColor(activity.getResources().getColor(com.sjmedia.R.color.WhiteColor));
			pkTimeText.setTextColor(activity.getResources().getColor(com.sjmedia.R.color.WhiteColor));
			pkListContainer.setBackgroundResource(R.drawable.pk_list_normal_bg);
			pkShowLayout.setBackgroundResource(R.drawable.label_normal_bg);
		} else {
			pkTypeText.setTextColor(activity.getResources().getColor(R.color.pk_gold_title));
			pkTimeText.setTextColor(activity.getResources().getColor(R.color.pk_gold_title));
			pkListContainer.setBackgroundResource(R.drawable.pk_list_gold_bg);
			pkShowLayout.setBackgroundResource(R.drawable.label_gold_bg);
		}
		// Cancels any earlier timer first, so that only one timer at a time writes to pkTimeText.
		cancelCountDown();
		// Each anchor row is given 34dp, so 3 anchors make the list 102dp tall.
		pkListView.getLayoutParams().height = DensityUtil.dpToPx(context, userSize * 34);
		countDownTimer = new PkCountDownTimer(countDownTime, 1000);
		countDownTimer.start();
		// Tells listeners a PK panel is active; hide() posts the same event with false.
		EventBus.getDefault().post(
				new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_OLD_PK", Boolean.valueOf(true)));
	}

	/**
	 * Ticks once per second and writes the remaining time as MM:SS into pkTimeText.
	 */
	class PkCountDownTimer extends CountDownTimer {

		public PkCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: 605400 ms gives 605 s, which is minute 10 and
			// second 5, shown as "10:05".
			int time = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
			StringBuffer timeBuffer = new StringBuffer();
			int minute = time / 60; // 计算出分数
			// Minutes under 10 get a leading zero, and 0 minutes shows "00". Minutes of 100 or
			// more print in full.
			if (minute >= 10) {
				timeBuffer.append(minute + ":");
			} else if (minute < 10 && minute > 0) {
				timeBuffer.append("0" + minute + ":");
			} else {
				timeBuffer.append("00:");
			}

			int second = time % 60; // 计算出余秒
			if (second >= 10) {
				timeBuffer.append(second);
			} else if (second < 10 && second > 0) {
				timeBuffer.append("0" + second);
			} else {
				timeBuffer.append("00");
			}
			pkTimeText.setText(timeBuffer);
		}

		@Override
		public void onFinish() {
			// The last tick can come with a second still left, so the finish sets the text to zero
			// explicitly.
			pkTimeText.setText("00:00");
		}
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                pkLayout.getLayoutParams();
		if (pkHeight == 0)
			pkHeight = pkLayout.getMeasuredHeight();
		// Masking drops the pointer-index bits, so multi-touch actions match the plain action
		// constants.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_MOVE:

				if (firstMove) {
					firstMove = false;
					downTopMargin = layoutParams.topMargin;
					downRawY = (int) event.getRawY();
				}

				int dy = (int) event.getRawY();
				// New margin is the starting margin plus the finger's travel since the first MOVE.
				int top = downTopMargin + dy - downRawY;
				// 限制在屏幕范围内拖动
				if (top >= 0) {
					// Clamps the panel so it stays on screen: with a 1920px screen, a 300px panel
					// and a 60px status bar, the top margin can go no higher than 1560.
					if (top > (screenHeight - pkHeight - statusBarHeight)) {
						top = screenHeight - pkHeight - statusBarHeight;
					}
				} else {
					top = 0;
				}
				layoutParams.topMargin = top;
				pkLayout.setLayoutParams(layoutParams);
				break;

			// Ending the drag lets the next drag record a fresh origin.
			case MotionEvent.ACTION_UP:
				firstMove = true;
				break;
		}
		return true;
	}

	private class PkShowClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ignores quick repeated taps, so a second animation does not start on top of a
			// running one.
			if (Utils.isDoubleClick())
				return;
			int id = v.getId();
			if (id == R.id.rl_pk_show) {
				// isShown is true only if the list and all of its ancestors are visible.
				if (pkListLayout.isShown()) {
					// Slides the panel 98.7dp to the right and only then hides the list, so the
					// list stays visible during the slide.
					ValueAnimator closeShowAni = ObjectAnimator
							.ofFloat(pkLayout, "translationX", 0f, DensityUtil.dpToPx(context, 98.7f));
					closeShowAni.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							pkListLayout.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					closeShowAni.start();
				} else {
					// The list is made visible before the slide back to 0, so it moves in with the
					// panel.
					pkListLayout.setVisibility(View.VISIBLE);
					ValueAnimator openShowAni = ObjectAnimator
							.ofFloat(pkLayout, "translationX", DensityUtil.dpToPx(context, 98.7f), 0f);
					openShowAni.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// After the list opens, the reminder icon is replaced by the play-type
							// text.
							pkIcon.setVisibility(View.GONE);
							pkTypeText.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					openShowAni.start();
				}
			}
		}
	}

	/**
	 * Passes the anchors and the PK type to the adapter, which redraws the list rows.
	 */
	public void setAnchors(ArrayList<PKAnchorInfo> anchors, int pkType) {
		pkAdapter.updateAnchors(anchors, pkType);
	}

	/**
	 * Cancels the timer, stops the animation, removes the panel and hides the container, then
	 * tells listeners the panel is gone.
	 */
	public void hide() {
		cancelCountDown();
		stopAnimation();
		container.removeAllViews();
		container.setVisibility(View.GONE);
		pkLayout.setVisibility(View.GONE);
		EventBus.getDefault()
				.post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_OLD_PK", Boolean.valueOf(false)));
	}

	/**
	 * Puts the panel in the container and stretches the container to full height with no top
	 * margin. The container's other child views are removed.
	 */
	public void show() {
		boolean wasShown = pkLayout.isShown();
		ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
		containerParams.topMargin = 0;
		container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		container.setVisibility(View.VISIBLE);
		container.removeAllViews();
		container.addView(rootView);
		pkLayout.setVisibility(View.VISIBLE);
		// isShown also checks every ancestor. So the enter animation runs only when pkLayout was
		// not on screen before this call.
		if (!wasShown) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.right_enter);
			pkLayout.setAnimation(anim);
			anim.start();
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkLayout.getLayoutParams();
		// A top margin of 0 is treated as "not placed yet" and set to 132dp, so a panel dragged to
		// the very top goes back to 132dp on the next show().
		if (layoutParams != null && layoutParams.topMargin == 0) {
			layoutParams.setMargins(0, DensityUtil.dpToPx(context, 132.0f), 0, 0);
		}
	}

	// 开始PK 通知 sdk 开启RTC 流
	public void startPkRtc(int anchorId, String pullUrl) {
		// The stream events are posted only when the activity's mPushOrPull flag is set; otherwise
		// nothing happens.
		if (activity.mPushOrPull) {
			EventBus.getDefault().post(
					new JinShanPushEvent(JinShanPushEvent.Type.START_MULTI_RTC, "xiuse" + anchorId, pullUrl));
			EventBus.getDefault().post(
					new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_PK_STATUS, Boolean.valueOf(true), Integer.valueOf(0)));
			LogUtil.error("PKManager--update_pk_status", "PkGold");
		}
	}

	// 结束PK 通知 sdk结束RTC流
	public void stopPk() {
		// Mirrors startPkRtc(): same flag check, then the stop-stream event and a PK status of
		// false.
		if (activity.mPushOrPull) {
			EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_MULTI_RTC));
			EventBus.getDefault().post(
					new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_PK_STATUS, Boolean.valueOf(false), Integer.valueOf(0)));
			LogUtil.error("PKManager--update_pk_status", "PkGold");
		}
	}
}
