/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a Lottie animation inside a layout
 * inflated from resources. The refresh layout drives it through RefreshHeader callbacks:
 * onInitialized hands over the kernel used to paint the background color, onMoving forwards each
 * pull offset to an optional OffsetCallBack, and onStateChanged starts the animation when pulling
 * begins and cancels it when the state returns to None. The header moves with the content
 * (Translate style), ignores horizontal drags, and asks for a 150 ms delay when a refresh
 * finishes.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

public class DefaultPullToRefreshHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Background color handed to the kernel; the attrs constructor sets it to white unless the
     * color constructor or setPrimaryColors replaces it.
     */
    protected int primaryColor = 0;
    /**
     * Null until onInitialized, so setPrimaryColors only stores the color before then, and
     * onInitialized paints it later.
     */
    protected RefreshKernel refreshKernel;
    private RelativeLayout headerView;
    private LottieAnimationView animationView;

    private OffsetCallBack offsetListener;

    public interface OffsetCallBack{
        void onOffset(int offset);
    }

    public DefaultPullToRefreshHeader(Context context) {
        this(context, null);
    }

    /**
     * The color is assigned after the delegated constructor, so it replaces the white default set
     * there.
     */
    public DefaultPullToRefreshHeader(Context context, int color) {
        this(context, null);
        primaryColor = color;
    }

    public DefaultPullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.setGravity(Gravity.CENTER);
        this.primaryColor = Color.WHITE;

        headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_base_header, this, false);
        animationView = (LottieAnimationView) headerView.findViewById(R.id.headers_image);
        animationView.setAnimation("lottie/refresh.json");

        this.addView(headerView);

        this.setMinimumHeight(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(60.0F));
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used; an empty array leaves the current color unchanged.
        if (colors.length > 0) {
            primaryColor = colors[0];
            if (refreshKernel != null) {
                refreshKernel.requestDrawBackgroundFor(this, primaryColor);
            }
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (null != offsetListener){
            offsetListener.onOffset(offset);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        LogUtil.debug("xxxxxxxxxxxxxxonFinish", "success="+success);
        return 150;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only None and PullDownToRefresh touch the animation, so it keeps playing through the
        // refreshing and finish states until the layout returns to None.
        switch (newState) {
            case None:
                LogUtil.debug("xxxxxxxxxxxxxxxxxxxxx", "None");
                animationView.cancelAnimation();
                break;
            case PullDownToRefresh:
                animationView.playAnimation();
                LogUtil.debug("xxxxxxxxxxxxxxxxxxxxx", "PullDownToRefresh");
                break;
            case RefreshFinish:

                LogUtil.debug("xxxxxxxxxxxxxxxxxxxxx", "RefreshFinish");
                break;
            default:
                break;
        }
    }

    /**
     * Passing null stops offset reports.
     */
    public void setOffsetCallBack(OffsetCallBack offsetListener){
        this.offsetListener = offsetListener;
    }

    @Override
    public View getView() {
        return this;
    }

}
