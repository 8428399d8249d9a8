/*
 * Pager adapter that cycles a fixed list of page views without end: it reports Integer.MAX_VALUE
 * pages and maps each position onto the list by remainder.
 */
package com.alsania.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    List pages;

    public BannerPagerAdapter(List list) {
        pages = list;
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    // endless paging: positions wrap around the page list
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    @Override
    public Object instantiateItem(View view, int i) {
        // Position 7 with three pages maps to 7 % 3 = 1, the second page. An exception from
        // addView, such as when that view already has a parent, is swallowed and the same view is
        // still returned. An empty list makes the remainder throw ArithmeticException.
        try {
            ((ViewPager) view).addView((View) pages.get(i % pages.size()), 0);
        } catch (Exception exception) {
        }
        return pages.get(i % pages.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }
}
