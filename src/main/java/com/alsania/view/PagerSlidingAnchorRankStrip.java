/*
 * Builds one TextView tab per adapter page title inside this scroll view. It installs a
 * PageChangeListener on the pager, and gives each tab a TabClickListener2 holding its index.
 * updateTabStyles sets colour and text size by comparing each tab with the pager's current item.
 * onDraw places the indicator from currentPosition and currentPositionOffset, blending between
 * that tab and the next one. setViewPager must come before the style and width setters have any
 * effect on the tabs.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip of text tabs over a ViewPager (rank and army pages): one tab per page title, the
 * selected tab in its own colour and size, and an indicator line under it that follows scrolling.
 */
public class PagerSlidingAnchorRankStrip extends HorizontalScrollView {

    final LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * A caller's page listener, stored here because the pager's single listener slot holds the
     * strip's own PageChangeListener.
     */
    ViewPager.OnPageChangeListener delegatePageListener;
    int tabCount;
    int currentPosition;
    /**
     * Fraction of the way towards the next tab, read by onDraw to slide the indicator between
     * tabs.
     */
    float currentPositionOffset;
    boolean isScrolled;
    int tabTextColor = 0xff666666;
    int selectedTabTextColor = 0xffff4c7c;
    int tabTextSize = 14;
    int selectedTabTextSize = 15;
    private int indicatorColor = 0xffff4c7c;
    private final int indicatorHeight;
    private final int tabPadding;
    private int containerWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingAnchorRankStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingAnchorRankStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            // Tab count and titles come from the adapter, so binding without one is refused.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The strip's listener is set through the single-listener setter, replacing any listener
        // set that way earlier.
        pager.setOnPageChangeListener(new PageChangeListener(this));
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A page without a title gets an empty tab instead of null text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener2(this, i));
            // With a container width, every tab gets an equal fixed share, e.g. 1080 / 4 = 270 px;
            // otherwise weight 1 splits the strip's own width.
            LinearLayout.LayoutParams params = containerWidth > 0
                    ? new LinearLayout.LayoutParams(containerWidth / Math.max(tabCount, 1), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            tabsContainer.addView(tab, params);
        }
        // Starts the indicator at the pager's current page.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selection here follows the pager's current item, not currentPosition.
            boolean selected = i == pager.getCurrentItem();
            tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTabTextSize : tabTextSize);
        }
    }

    void scrollToChild(int position, int offset) {
        // Ignores positions with no tab, such as calls made before the tabs are built.
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.tabTextColor = color;
        if (pager != null) {
            updateTabStyles();
        }
    }

    public void setTextSize(int textSize, int selectedTextSize) {
        this.tabTextSize = textSize;
        this.selectedTabTextSize = selectedTextSize;
        if (pager != null) {
            updateTabStyles();
        }
    }

    /** The tabs share this width equally instead of the strip's own width. */
    public void setContainerWidth(int width) {
        this.containerWidth = width;
        // Tab widths are fixed when tabs are built, so the tabs are rebuilt to apply the new
        // width.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor, and with no tabs, no indicator is drawn.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Linear blend towards the next tab. Example: offset 0.25, current tab 0..200 and next
            // tab 200..400 give left 50 and right 250.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // A quarter is cut from each side, so the line spans the middle half: a 200 px span gives
        // a 100 px line.
        float inset = (right - left) / 4;
        paint.setColor(indicatorColor);
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), paint);
    }
}
