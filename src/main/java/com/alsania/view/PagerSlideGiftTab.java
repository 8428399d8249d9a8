/*
 * Rebuilds a row of text tabs inside this scroll view from a GiftTabBean list, and ties them to a
 * ViewPager in both directions. A tab tap selects it, then either calls the tab listener or turns
 * the pager. A page change selects the tab and tells the pager listener. setSelectedPosition
 * recolours the tabs, scrolls the row towards the chosen tab and redraws. onDraw then paints a
 * short line under the middle of the selected tab. setWithViewPager may be called again; it
 * detaches the previous page listener first.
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

import com.alsania.show.bean.GiftTabBean;

import java.util.List;

/**
 * The gift panel's category tabs over its pager. A tap goes to OnTabClickListener when one is set,
 * else it turns the pager; a page change is told to OnMyPagerChangedListener.
 */
public class PagerSlideGiftTab extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface OnMyPagerChangedListener {
        void onPagerChanged(int index);
    }

    private final LinearLayout tabContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private int selectedPosition;
    /**
     * Unselected tabs are translucent white; the selected one is opaque white.
     */
    private int textColor = 0x99ffffff;
    private int selectedTextColor = 0xffffffff;
    private OnTabClickListener onTabClickListener;
    private OnMyPagerChangedListener onMyPagerChangedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PagerSlideGiftTab(Context context) {
        this(context, null);
    }

    public PagerSlideGiftTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // dp to px with rounding, e.g. density 3 gives 2 * 3 + 0.5 = 6.5, so 6 px.
        indicatorHeight = (int) (2 * density + 0.5f);
        tabPadding = (int) (10 * density + 0.5f);
        paint.setColor(0xffff4c7c);
    }

    /** One tab per GiftTabBean; the bag's tabs share the width, gift categories scroll. */
    public void setWithViewPager(ViewPager viewPager, List<GiftTabBean> tabs, boolean isBag) {
        // Without this, a previously bound pager would keep changing this row's selection.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabName());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is highlighted at once, before the listener or pager reacts.
                    setSelectedPosition(index);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(index);
                    } else if (PagerSlideGiftTab.this.viewPager != null) {
                        PagerSlideGiftTab.this.viewPager.setCurrentItem(index);
                    }
                }
            });
            // For the bag, each tab gets weight 1 so the tabs split the width; otherwise each tab
            // takes its text width and the row may scroll.
            tabContainer.addView(tab, isBag
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPosition(position);
                if (onMyPagerChangedListener != null) {
                    onMyPagerChangedListener.onPagerChanged(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Clamps the pager's page into the tab range, e.g. page 5 with 3 tabs selects 2; with no
        // tabs, max(-1, 0) gives 0.
        setSelectedPosition(Math.min(viewPager.getCurrentItem(), Math.max(tabs.size() - 1, 0)));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ((TextView) tabContainer.getChildAt(i)).setTextColor(i == position ? selectedTextColor : textColor);
        }
        View tab = tabContainer.getChildAt(position);
        if (tab != null) {
            // Leaves about one tab width of room left of the chosen tab, e.g. left 400 and width
            // 150 scroll to 250; the scroll never goes below 0.
            smoothScrollTo(Math.max(tab.getLeft() - tab.getWidth(), 0), 0);
        }
        // Redraws so the indicator line moves to the new tab.
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnMyPagerChangedListener(OnMyPagerChangedListener listener) {
        this.onMyPagerChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabContainer.getChildAt(selectedPosition);
        if (tab == null) {
            // A position with no tab, such as in an empty row, draws no line.
            return;
        }
        // A third is cut from each side, so the line covers the middle third: a 90 px tab gets a
        // 30 px line.
        float inset = tab.getWidth() / 3f;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight, tab.getRight() - inset, getHeight(), paint);
    }
}
