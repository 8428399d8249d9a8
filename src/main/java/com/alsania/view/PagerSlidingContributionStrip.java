/*
 * Builds a row of text tabs, one per page of the attached ViewPager, inside a horizontal scroll
 * view, and draws a sliding bar under the current tab. setViewPager installs a
 * ContributionStripPageListener on the pager, then creates and styles the tabs. The
 * package-private fields (currentPosition, positionOffset, scrolling, pageListener, colours) are
 * reachable from other classes in the package, and onDraw reads currentPosition and positionOffset
 * to place the bar. setTabWidth must come before setViewPager, because tab sizes are fixed when
 * the tabs are built.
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
 * Tab strip over a ViewPager with tabs of a set width (the feed's tabs). A tap on the tab already
 * shown asks its page to refresh through OnChangeRefreshListener.
 */
public class PagerSlidingContributionStrip extends HorizontalScrollView {

    /**
     * Called with the tapped tab's index when that tab was already the pager's current page.
     */
    public interface OnChangeRefreshListener {
        void onChangeRefresh(int position);
    }

    final LinearLayout tabContainer;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageListener;
    int tabCount;
    int currentPosition;
    float positionOffset;
    boolean scrolling;
    int textColor = 0xff666666;
    int selectedTextColor = 0xffff4c7c;
    private int textSize = 14;
    private int selectedTextSize = 15;
    private int indicatorColor = 0xffff4c7c;
    private int tabWidth;
    private final int indicatorHeight;
    private OnChangeRefreshListener changeRefreshListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingContributionStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingContributionStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width, so weighted tabs share all of
        // it when they fit. setWillNotDraw(false) makes sure onDraw runs to paint the bar.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The bar is 2dp rounded to whole pixels: at density 3, 2*3+0.5 = 6.5, which truncates to
        // 6 px.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This uses the pager's single-listener setter, so any listener set that way before is
        // replaced. A caller's own listener is kept by setOnPageChangeListener on the strip.
        viewPager.setOnPageChangeListener(new ContributionStripPageListener(this));
        // Calling setViewPager again rebuilds the tabs from scratch rather than adding to the old
        // ones.
        tabContainer.removeAllViews();
        // A pager without an adapter gives no tabs.
        tabCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is compared with the pager's page at tap time, so the refresh
                    // fires only for a tap on the page already shown. setCurrentItem then runs
                    // either way, after the refresh call.
                    if (position == PagerSlidingContributionStrip.this.viewPager.getCurrentItem()
                            && changeRefreshListener != null) {
                        changeRefreshListener.onChangeRefresh(position);
                    }
                    PagerSlidingContributionStrip.this.viewPager.setCurrentItem(position);
                }
            });
            // A positive tabWidth gives every tab that fixed pixel width, and the row can then
            // scroll. Otherwise each tab gets weight 1 and zero width, so n tabs split the strip
            // equally.
            tabContainer.addView(tab, tabWidth > 0
                    ? new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        currentPosition = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            // Selection is read from the pager, not from currentPosition. The current page's tab
            // gets selectedTextColor at selectedTextSize sp; the rest get textColor at textSize
            // sp.
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
        }
    }

    void scrollIndicator(int position, int offset) {
        View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls the strip so the tab's left edge plus offset lands at the strip's left edge.
            // An index with no tab leaves the scroll as it is.
            scrollTo(tab.getLeft() + offset, 0);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setChangeRefresh(OnChangeRefreshListener listener) {
        this.changeRefreshListener = listener;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setTabWidth(int width) {
        // This is only read while setViewPager builds the tabs; tabs already built keep their old
        // width.
        this.tabWidth = width;
    }

    public void setTextSize(int textSize, int selectedTextSize) {
        this.textSize = textSize;
        this.selectedTextSize = selectedTextSize;
        // Before a pager is attached there are no tabs to restyle. The sizes are used when
        // setViewPager styles the new tabs.
        if (viewPager != null) {
            updateTabStyles();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        // Child lefts are in the scroll content's coordinates, which is also the frame onDraw
        // paints in, so the bar moves with the tabs as the strip scrolls.
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabContainer.getChildAt(currentPosition + 1);
        // Between pages, the bar edges blend linearly toward the next tab. With the current tab at
        // 0..100, the next at 100..200 and offset 0.5, the bar spans 50..150. On the last tab
        // there is no next tab, so the bar stays put.
        if (positionOffset > 0f && next != null) {
            left = positionOffset * next.getLeft() + (1f - positionOffset) * left;
            right = positionOffset * next.getRight() + (1f - positionOffset) * right;
        }
        // A quarter is cut off each side, so the bar covers the middle half of the span: 50..150
        // becomes 75..125.
        float inset = (right - left) / 4;
        paint.setColor(indicatorColor);
        // The bar is drawn along the strip's bottom, indicatorHeight pixels tall.
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), paint);
    }
}
