/*
 * Supplies poster views to a ShowPosterScrollableViewPager as an endless loop. With two or more
 * views the page count is Integer.MAX_VALUE, and each position maps back to a list entry by
 * position modulo the list size, so the same View objects serve many positions. instantiateItem
 * detaches a view from any earlier parent before adding it, and destroyItem removes it again.
 * setPrimaryItem records the page the pager treats as current, which getCurrentView returns.
 */
package com.alsania.show.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.view.ShowPosterScrollableViewPager;

import java.util.List;

public class PosterPagerAdapter extends PagerAdapter {
    private List<View> views;
    private View currentView;

    public PosterPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages, so instantiateItem is not reached in that case.
        if (views == null || views.size() == 0)
            return 0;
        // A single poster gets exactly one page and no looping.
        if (views.size() == 1)
            return 1;
        //无限轮播
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        //位置0和1不创建，只有一张poster时除外
        if (position == 0 || position == 1) {
            if (views.size() == 1) {
                //单个poster
            } else {
                // With more than one poster, positions 0 and 1 get no page object.
                return null;
            }
        }
        // Folds the looping position onto the list: with 3 views, position 7 gives 7 % 3 = 1.
        int p = position % views.size();
        if (p >= views.size()) {
            return null;
        }
        View view = views.get(p);
        // A view can have only one parent, and the same view is reused for many positions, so it
        // must be detached first or addView throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ShowPosterScrollableViewPager) container).addView(view);
        return view;
    }

    //自定义默认使用viewpager的removeView方法
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ShowPosterScrollableViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }
}
