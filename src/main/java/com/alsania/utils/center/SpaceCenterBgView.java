/*
 * Full-width container that inflates its own layout holding a SpaceCenterContentView and passes
 * show, timer-start and hide calls through to it. A caller first calls startCenterAnimation to
 * make it visible and fill the content, then startTimer to begin the countdown, and later hideView
 * to stop the timer and hide both views.
 */
package com.alsania.utils.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.domain.RoomRobCenterBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.SpaceCenterBinding;

public class SpaceCenterBgView extends ConstraintLayout {
    private Context context;
    private SpaceCenterBinding binding;
    public SpaceCenterBgView(Context context) {
        super(context);
        initView(context);
    }

    public SpaceCenterBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpaceCenterBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaches the inflated layout as this view's child; spaceCenterView in the binding is the
        // content view that every other method delegates to.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.space_center_bg_view, this, true);
    }

    public void startCenterAnimation(RoomRobCenterBean bean, SpaceCenterContentView.CountDownListener countDownListener){
        this.setVisibility(View.VISIBLE);
        binding.spaceCenterView.start(bean,countDownListener);
    }

    public void startTimer(){
        binding.spaceCenterView.startTimer();
    }

    public void hideView(){
        binding.spaceCenterView.stop();
        this.setVisibility(View.GONE);
    }
}
