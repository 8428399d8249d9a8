/*
 * Shows a PK bounty panel and updates it from pushed JSON messages. The constructor hides the
 * container, sizes it and inflates the bounty layout into it. onBountyMessage parses the nested
 * "dataJson" text into a PKBountyInfoBean and picks an action from its status: statuses 1 and 2
 * show the panel and status 3 hides it. showBounty puts each side's amount either in a steady text
 * or in a pulsing "danger" text, and shows the signed change for about two seconds through
 * hideHandler. There is one AnimatorSet per side; the start and stop methods and hide() share
 * them, and hide() also resets the danger texts so the next danger message starts the pulse again.
 */
package com.alsania.show.utils.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alsania.domain.PKBountyInfoBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.BountyPkBindingBase;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * PK悬赏
 */
public class PkBountyManager {
    /**
     * Used only as the inflation context for the panel layout.
     */
    private AudioShowActivity activity;
    private RelativeLayout container;// PK悬赏控制布局
    private BountyPkBindingBase binding;
    private AnimatorSet selfAnimator;
    private AnimatorSet oppAnimator;

    public PkBountyManager(AudioShowActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        initView();
    }

    private void initView() {
        container.setVisibility(View.GONE);
        // The layout params are changed in place before inflation: the height becomes
        // Utils.getEightNinthsWidth() and the top margin becomes the bottom bar height.
        container.getLayoutParams().height = Utils.getEightNinthsWidth();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getBottomBarHeight();
        // With attachToRoot set to true, the inflated layout is added straight into container, and
        // binding keeps the view references that the rest of the class uses.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_bounty_pk_layout, container, true);
    }

    /**
     * 悬赏数据
     */
    public void onBountyMessage(JSONObject json) {
        try {
            // optString returns "" for a missing key, and new JSONObject("") then throws a
            // JSONException, which the catch below handles.
            String dataJson = json.optString("dataJson");
            if (dataJson != null) {
                PKBountyInfoBean data = PKBountyInfoBean.jsonToBean(new JSONObject(dataJson));
                // Any status other than 1, 2 or 3 is ignored, so the panel stays as it was.
                switch (data.status) {
                    case 1:
                    case 2:
                        showBounty(data);
                        LogUtil.error("PKBountyManager-pk开始", json.toString());
                        break;
                    case 3:
                        hide();
                        LogUtil.error("PKBountyManager-pk结束，惩罚开始", json.toString());
                        break;
                }
            }
        } catch (Exception e) {
            // Any parse failure is only printed, and the panel keeps its previous state.
            e.printStackTrace();
        }
    }

    /**
     * 格式化金额
     */
    public static String formatMoney(double money) {
        // The pattern always gives two fractional digits, for example 5 gives "5.00", 3.456 gives
        // "3.46" and -1.5 gives "-1.50". The decimal separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(money);
    }

    /**
     * RISE_VALUE colours a positive change and DROP_VALUE colours a negative one.
     */
    private static final String RISE_VALUE = "#ff0000";
    private static final String DROP_VALUE = "#069D3B";

    /**
     * 展示悬赏数额
     */
    private void showBounty(PKBountyInfoBean bean) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        // Any non-zero selfInDanger value takes the danger branch.
        if (bean.selfInDanger == 0) {// 安全
            binding.tvSelfBountyMoney.setVisibility(View.VISIBLE);
            binding.tvSelfBountyText.setVisibility(View.GONE);
            binding.tvSelfBountyMoney.setText(formatMoney(bean.selfMoney));
            stopSelfPulse();
        } else {// 危险
            binding.tvSelfBountyMoney.setVisibility(View.GONE);
            binding.tvSelfBountyText.setText(formatMoney(bean.selfMoney));
            // The pulse starts only when the danger text changes from hidden to shown. While it is
            // already shown, later danger messages only update the amount and leave the running
            // pulse alone.
            if (!binding.tvSelfBountyText.isShown()) {
                binding.tvSelfBountyText.setVisibility(View.VISIBLE);
                startSelfPulse(binding.tvSelfBountyText);
            }
        }
        if (bean.oppInDanger == 0) {
            binding.tvOtherBountyMoney.setVisibility(View.VISIBLE);
            binding.tvOtherBountyText.setVisibility(View.GONE);
            binding.tvOtherBountyMoney.setText(formatMoney(bean.toMoney));
            stopOppPulse();
        } else {
            binding.tvOtherBountyMoney.setVisibility(View.GONE);
            binding.tvOtherBountyText.setText(formatMoney(bean.toMoney));
            if (!binding.tvOtherBountyText.isShown()) {
                binding.tvOtherBountyText.setVisibility(View.VISIBLE);
                startOppPulse(binding.tvOtherBountyText);
            }
        }
        // A zero or NaN change is skipped, so the score view keeps whatever visibility it already
        // had until the handler hides it.
        if (bean.addSelfValue != 0 && !Double.isNaN(bean.addSelfValue)) {
            binding.tvSelfBountyScore.setVisibility(View.VISIBLE);
            binding.tvSelfBountyScore.setTextColor(bean.addSelfValue > 0 ? Color.parseColor(RISE_VALUE) : Color.parseColor(DROP_VALUE));
            // A negative value already gets its "-" from formatMoney, so only a positive value
            // needs a prefix. For example 2.5 gives "+2.50" and -1 gives "-1.00".
            String value = bean.addSelfValue > 0 ? "+" : "";
            binding.tvSelfBountyScore.setText(value + formatMoney(bean.addSelfValue));
        }
        if (bean.addOppValue != 0 && !Double.isNaN(bean.addOppValue)) {
            binding.tvOtherBountyScore.setVisibility(View.VISIBLE);
            binding.tvOtherBountyScore.setTextColor(bean.addOppValue > 0 ? Color.parseColor(RISE_VALUE) : Color.parseColor(DROP_VALUE));
            String value = bean.addOppValue > 0 ? "+" : "";
            binding.tvOtherBountyScore.setText(value + formatMoney(bean.addOppValue));
        }
        // The pending message 1 is removed before a new one is queued, so the score lines
        // disappear 2000 ms after the latest update rather than after the first.
        if (hideHandler != null) {
            hideHandler.removeMessages(1);
            hideHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * 隐藏加减数额
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (hideHandler != null && msg.what == 1) {
                binding.tvSelfBountyScore.setVisibility(View.GONE);
                binding.tvOtherBountyScore.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 开始动画
     */
    private void startSelfPulse(View view) {
        // Any running set is ended before the field is replaced, so no older set keeps running
        // unreferenced on the view.
        if (selfAnimator != null && selfAnimator.isRunning()) {
            selfAnimator.end();
        }
        // Scale goes from 1.0 to 1.15 and alpha from 0.7 to 1, with REVERSE and INFINITE repeat.
        // The set's 700 ms duration applies to every child, so one grow-and-shrink cycle takes
        // 1400 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.15f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.15f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.7f, 1f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.REVERSE);
        selfAnimator = new AnimatorSet();
        selfAnimator.setDuration(700);
        selfAnimator.play(scaleX).with(scaleY).with(alpha);
        selfAnimator.start();
    }

    /**
     * 停止动画
     */
    private void stopSelfPulse() {
        if (selfAnimator != null && selfAnimator.isRunning()) {
            selfAnimator.end();
        }
    }

    /**
     * 开始动画
     */
    private void startOppPulse(View view) {
        // This mirrors startSelfPulse but uses oppAnimator for the opponent's danger text.
        if (oppAnimator != null && oppAnimator.isRunning()) {
            oppAnimator.end();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.15f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.15f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.7f, 1f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.REVERSE);
        oppAnimator = new AnimatorSet();
        oppAnimator.setDuration(700);
        oppAnimator.play(scaleX).with(scaleY).with(alpha);
        oppAnimator.start();
    }

    /**
     * 停止动画
     */
    private void stopOppPulse() {
        if (oppAnimator != null && oppAnimator.isRunning()) {
            oppAnimator.end();
        }
    }

    /**
     * 隐藏悬赏布局
     */
    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        stopSelfPulse();
        stopOppPulse();
        // Hidden so that the next danger message starts the pulse again.
        binding.tvSelfBountyText.setVisibility(View.GONE);
        binding.tvOtherBountyText.setVisibility(View.GONE);
        if (hideHandler != null) {
            // Passing null drops every pending message, including a queued score-hide message.
            hideHandler.removeCallbacksAndMessages(null);
        }
    }
}
