/*
 * Implements MagicIndicator's IPagerIndicator. The navigator hands over each title's position
 * data, then reports scroll progress, and this view interpolates the drawable's left and right
 * edges between the current and the next title and redraws. The drawable sits at the bottom of the
 * view, raised by yOffset. Its height comes from drawableHeight or, when that is 0 or less, from
 * the drawable's intrinsic height. Until a scroll event arrives, left and right are both 0 and
 * nothing is drawn. The setters only store values and do not invalidate.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Pager indicator that draws a drawable under the current title and slides it to the next one as the
 * pager scrolls. Mode 0 spans the title, 1 its text, 2 the given drawable width centred on the title.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Set by onPositionDataProvide; while null or empty, scroll events do nothing.
     */
    private List<PositionData> positions;
    private Drawable indicatorDrawable;
    private int mode;
    private float drawableHeight;
    private float drawableWidth;
    private float yOffset;
    private float xOffset;
    /**
     * The drawable's current edges in pixels, computed by the last onPageScrolled.
     */
    private float left;
    private float right;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null || right <= left) {
            return;
        }
        int bottom = (int) (getHeight() - yOffset);
        // With a view 40 high, yOffset 4 and drawableHeight 6, bottom is 36 and top is 30.
        int top = (int) (bottom - (drawableHeight > 0 ? drawableHeight : indicatorDrawable.getIntrinsicHeight()));
        indicatorDrawable.setBounds((int) left, top, (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }

    private float left(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            // In modes 0 and 1 xOffset pulls both edges inward; mode 2 ignores it.
            return data.mContentLeft + xOffset;
        } else if (mode == MODE_EXACTLY) {
            // Centred on the title: with mLeft 100, width 80 and drawableWidth 20, left is 130 and
            // right is 150.
            return data.mLeft + (data.width() - drawableWidth) / 2;
        }
        return data.mLeft + xOffset;
    }

    private float right(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            return data.mLeft + (data.width() + drawableWidth) / 2;
        }
        return data.mRight - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Indices are clamped, so on the last page next equals current and the offset has no
        // effect.
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // Linear blend: at offset 0.5, a left edge moving from 130 to 230 sits at 180.
        left = left(current) + (left(next) - left(current)) * positionOffset;
        right = right(current) + (right(next) - right(current)) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getDrawableHeight() {
        return drawableHeight;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public float getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }
}
