/*
 * Inflates a control board from a ViewStub, binds it to a new OperatorManagingBoardViewModel, and
 * then drives it from three message bus topics and from the view model's observable fields. The
 * expand topic toggles the panel with an enter or exit animation. The data topic redraws progress
 * as countLimitValue / countLimit. The visibility topic shows or hides the root. Slider movement
 * flows back into the view model as an integer count, while the expanded and submitEnabled fields
 * control dragging and colours. Every callback dereferences binding, so inflation must finish
 * before the topics are registered, and onDestroy unregisters them all through this instance.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.example.mvvm.messenger.MessageBus;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.alsania.show.mvvm.operatingboard.OperatorManagingBoardViewModel;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.binding.OperatorManagingBoardBinding;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DrawableUtils;
import com.alsania.utils.Utils;

import rx.functions.Action0;

public class OperatorManagingBoardHelper implements LifecycleObserver {

    /**
     * The constructor does all the setup, including inflation and bus registration, so callers
     * need nothing beyond this call.
     */
    public static void attach(ViewStub stub) {
        new OperatorManagingBoardHelper(stub);
    }

    private OperatorManagingBoardBinding binding;
    private OperatorManagingBoardViewModel viewModel;

    private Context context;

    /**
     * The inflate listener is set before inflate(), and ViewStub calls it from inside inflate().
     * As a result, binding, viewModel and context already exist when the bus callbacks below are
     * registered.
     */
    private OperatorManagingBoardHelper(ViewStub stub) {
        register();
        if (binding == null) {
            stub.setOnInflateListener(this::onInflated);
            stub.inflate();
        }
        MessageBus.getDefault().register(this, "operator_managing_board/expand_layout_on_click", expandCallback);
        MessageBus.getDefault().register(this,"operator_managing_board/on_data_obtained", dataCallback);
        MessageBus.getDefault().registerForType(this, "operator_managing_board/update_visibility", Boolean.class, this::updateVisibility);
    }

    /**
     * False maps to INVISIBLE rather than GONE, so the board keeps its layout space while hidden.
     */
    private void updateVisibility(Boolean visible) {
        binding.getRoot().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Toggles the expandable panel. The visibility change is deferred to onAnimationEnd, so the
     * panel's state only flips after the enter or exit animation completes.
     */
    private Action0 expandCallback = new Action0() {
        @Override
        public void call() {
            // isShown is true only when the panel and every ancestor are visible, so a panel
            // inside a hidden root counts as collapsed and gets the enter animation.
            boolean shown = binding.expandLayout.isShown();
            int animRes = shown ? R.anim.top_exit : R.anim.top_enter;
            Animation animation = AnimationUtils.loadAnimation(context, animRes);
            binding.expandLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.expandLayout.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Only when expanding is the draggable header returned to the position recorded
            // through initLayoutParams in onInflated.
            if (!shown) {
                binding.dragLayout.resumeInitialPosition();
            }
        }
    };

    /**
     * Redraws progress when data arrives. The 1f factor forces float division: with 30 and 120 the
     * result is 0.25, where int division would give 0. The countLimit > 0 guard skips the update
     * when the limit is zero. The placeholder is hidden in either case.
     */
    private Action0 dataCallback = new Action0() {
        @Override
        public void call() {
            if (viewModel.countLimit > 0) {
                binding.progressView.updateProgress(1f * viewModel.countLimitValue.get() / viewModel.countLimit);
            }
            Utils.setVisibility(binding.placeholderView, View.INVISIBLE);
        }
    };

    /**
     * Binds the inflated view and gives the view model the view's context, which must be a
     * BaseActivity or the cast fails. It keeps that context for loading animations and starts with
     * the root INVISIBLE until a visibility message arrives.
     */
    private void onInflated(ViewStub viewStub, View inflated) {
        binding = DataBindingUtil.bind(inflated);
        binding.setViewModel(viewModel = new OperatorManagingBoardViewModel((BaseActivity) inflated.getContext()));
        this.context = inflated.getContext();
        binding.getRoot().setVisibility(View.INVISIBLE);
        // Runs once, after the first layout, when the header's width is known. leftMargin puts the
        // right edge 8dp from the screen edge. For example, with a 1080 px screen, a 200 px width
        // and 8dp = 24 px, leftMargin is 1080 - 200 - 24 = 856.
        binding.dragLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.dragLayout.getLayoutParams();
                // 距右边8dp
                layoutParams.leftMargin = Utils.getScreenWidth() - (right - left) - DensityUtil.dpToPx(8);
                // 额外下移5dp
                layoutParams.topMargin = Utils.getBottomBarHeight() + DensityUtil.dpToPx(5);
                // The listener removes itself before initLayoutParams, so a later layout pass
                // cannot recompute the margins.
                v.removeOnLayoutChangeListener(this);
                binding.dragLayout.initLayoutParams(layoutParams.leftMargin, right - left, layoutParams.topMargin, bottom - top);
            }
        });
        // The radius is half the layout-param height, which gives fully rounded ends. This only
        // works when that height is a fixed pixel value rather than a match or wrap constant.
        binding.dragLayout.setBackground(DrawableUtils.createRoundedDrawableFromColor("#66000000", binding.dragLayout.getLayoutParams().height / 2));
        // While the panel is expanded the header cannot be dragged; collapsing makes it draggable
        // again.
        viewModel.expanded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.dragLayout.setDraggable(!viewModel.expanded.get());
            }
        });
        binding.expandLayout.setBackground(DrawableUtils.createDrawableWithCornersFromColor("#66000000", 5f, 0, 0, 5f));
        binding.roundedFrameView.setBackground(DrawableUtils.createRoundedDrawableFromColorDp("#4D4D51", 3f));
        binding.roundedBlockView.setBackground(DrawableUtils.createRoundedDrawableFromColorDp("#4D4D51", 3f));
        binding.sliderThumb.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, binding.sliderThumb.getLayoutParams().height / 2));
        // When the finger lifts, the drawn progress snaps to the view model's stored value rather
        // than the dragged position.
        binding.sliderThumb.setOnActionUpListener(this::refreshProgress);
        binding.progressView.setShapeAppearanceModel(new ShapeAppearanceModel().withCornerSize(new RelativeCornerSize(0.5f)));
        binding.progressView.setOnProgressChangedListener(this::onProgressChanged);
        // A single colour choice feeds the progress fill, both stroke views and the thumb's
        // enabled state. Enabling and disabling therefore always change all four together.
        viewModel.submitEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean enabled = viewModel.submitEnabled.get();
                String colorHex = enabled ? "#FF2E5C" : "#B8B8B9";
                ColorDrawable drawableWrapper = new ColorDrawable(Color.parseColor(colorHex));
                binding.progressView.setImageDrawable(drawableWrapper);
                binding.sliderThumb.setEnabled(enabled);
                binding.startStrokeView.updateStrokeColor(colorHex);
                binding.endStrokeView.updateStrokeColor(colorHex);
            }
        });
        viewModel.strategyRunning.set(false);
    }

    /**
     * 手指抬起时按当前数值刷新进度
     */
    private void refreshProgress() {
        if (viewModel.countLimit > 0) {
            binding.progressView.updateProgress(1f * viewModel.countLimitValue.get() / viewModel.countLimit);
        }
    }

    /**
     * Scales the 0..1 progress to a count and truncates it: 0.337 × 120 = 40.44, stored as 40. It
     * writes currentCountLimit, not countLimitValue, so a finger-up refresh snaps back to
     * countLimitValue.
     */
    private void onProgressChanged(float progress) {
        viewModel.currentCountLimit.set((int) (progress * viewModel.countLimit));
    }

    @Override
    public void onNewIntent() {
        binding.getRoot().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        MessageBus.getDefault().unregister(this);
    }

}
