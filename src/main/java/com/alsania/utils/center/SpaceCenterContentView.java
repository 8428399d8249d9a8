/*
 * Shows one gift notice (sender avatar, anchor avatar, gift image and count) with a seconds
 * countdown that reports each tick and its finish to a listener. setContent fills the views and
 * builds a CountDownTimer only when none exists. startTimer then starts or restarts it from the
 * full duration. stop cancels and drops the timer, so the next setContent builds one with the new
 * bean's duration. The listener field is read each time a tick fires, so it may be set after
 * setContent as long as it is set before startTimer.
 */
package com.alsania.utils.center;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.alsania.domain.RoomRobCenterBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.SpaceCenterContentViewBinding;
import com.alsania.utils.ScaledImageListener;

public class SpaceCenterContentView extends ConstraintLayout {
    private Context context;
    private SpaceCenterContentViewBinding binding;
    private CountDownTimer countDownTimer;
    private CountDownListener countDownListener;

    public SpaceCenterContentView(Context context) {
        super(context);
        initView(context);
    }

    public SpaceCenterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpaceCenterContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.space_center_content_view, this, true);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Does nothing until setContent has built a timer; cancel before start makes a repeat call
     * restart the count from the full duration.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    public void setContent(RoomRobCenterBean bean) {
        if (bean != null) {
            this.setVisibility(VISIBLE);
            ImageLoader.getInstance(context).displayImage(bean.getAvatar(), binding.ivAvatar, R.drawable.icon_fate_avatar_default, new ScaledImageListener(binding.ivAvatar));
            binding.tvSend.setText("送");
            ImageLoader.getInstance(context).displayImage(bean.getAnchorAvatar(), binding.ivAnchorAvatar, R.drawable.icon_fate_avatar_default, new ScaledImageListener(binding.ivAnchorAvatar));
            Glide.with(context).load(bean.getGiftUrl()).into(binding.ivGift);
            binding.tvGiftCount.setText("x" + bean.getGiftCount());

            // A second bean arriving before stop() keeps the first bean's duration. E.g.
            // persistSeconds 10 gives 10000 ms in 1000 ms steps, and a tick with 9500 ms left
            // shows "9s" through integer division.
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(bean.getPersistSeconds() * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        long second = l / 1000;
                        binding.tvCountdown.setText(second + "s");
                        countDownListener.onTick2(l);
                    }

                    @Override
                    public void onFinish() {
                        countDownListener.onFinish2();
                    }
                };
            }
        }
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.setVisibility(GONE);
    }

    public void start(RoomRobCenterBean bean, CountDownListener countDownListener) {
        setContent(bean);
        setCountDownListener(countDownListener);
    }

    /**
     * Countdown callbacks: onTick2 receives the milliseconds left, and onFinish2 fires when the
     * count reaches zero.
     */
    public interface CountDownListener {
        void onFinish2();

        void onTick2(long l);
    }

}
