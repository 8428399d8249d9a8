/*
 * Shows a horizontally scrolling row of text tabs bound to a ViewPager. bindPager rebuilds one
 * TextView per page, titled from the adapter, and makes a tap on a tab call setCurrentItem. It
 * also registers a page-change listener, so select restyles the row whenever the page changes.
 * select also runs right after binding and when the colours change, which keeps the current tab's
 * colour, size and bold face in step with the pager.
 */
package com.alsania.view.rankingList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Tabs of the ranking boards over their pager: one title per board (the pager adapter's page title),
 * the current one bold and larger; a tap on a title turns to its page.
 */
public class RankingListTab extends HorizontalScrollView {

    /**
     * The only child of the scroll view. It holds the tabs in page order, so a child's index
     * equals its page index, and select relies on that.
     */
    private final LinearLayout tabContainer;
    private ViewPager viewPager;
    private int selectedColor = Color.WHITE;
    /**
     * White at 60% opacity, since 0x99 out of 0xFF is 0.6.
     */
    private int normalColor = 0x99FFFFFF;

    public RankingListTab(Context context) {
        this(context, null);
    }

    public RankingListTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per board; the pager must already have its adapter. */
    public void setViewPager(ViewPager viewPager, List<?> boards) {
        // A null list gives zero tabs.
        bindPager(viewPager, boards == null ? 0 : boards.size());
    }

    /** Builds the given number of tabs, titled by the pager adapter's page titles. */
    protected void bindPager(ViewPager viewPager, int count) {
        this.viewPager = viewPager;
        // Earlier tabs are removed so that binding again does not duplicate them.
        tabContainer.removeAllViews();
        // 12dp converted to pixels, used as each tab's left and right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            // With no adapter, or a null title, the tab gets an empty label.
            CharSequence title = viewPager.getAdapter() != null ? viewPager.getAdapter().getPageTitle(i) : null;
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankingListTab.this.viewPager.setCurrentItem(index);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // No page-change event fires for the page already showing, so it is styled here.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? selectedColor : normalColor);
            // The selected tab is 17sp and the others are 15sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * The colours apply at once if a pager is bound; otherwise they apply at the next bindPager.
     */
    public void setTextColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        if (viewPager != null) {
            select(viewPager.getCurrentItem());
        }
    }
}
