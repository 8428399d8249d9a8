/*
 * Pager adapter whose list items are themselves the page views, cast to View when used. Each page
 * index is mapped onto a view by index modulo list size, and the view is added to the pager
 * container, which is cast to MyViewPager for both adding and removing. saveState returns null, so
 * the pager keeps no state.
 */
package com.alsania.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.view.MyViewPager;

import java.util.List;

/**
 * ViewPager适配器
 */
public class BannerPagerAdapter2 extends PagerAdapter {

    private List items;

    public BannerPagerAdapter2(Context activity, List items) {
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((MyViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (items == null || items.size() == 0) {
            count = 0;
        } else {
            if (items.size() == 1) {
                count = 1;
            } else {
                // With two or more views the count is Integer.MAX_VALUE so paging can keep going;
                // one view gives exactly one page, and none gives zero.
                count = Integer.MAX_VALUE;
            }
        }
        return count;
    }

    @Override
    public Object instantiateItem(View container, int index) {
        View v = null;
        // 多于一项时，前两个位置不放视图
        if (index == 0 || index == 1) {
            if (items.size() != 1) {
                return v;
            }
        }
        // Example: with three views, page 7 maps to 7 % 3 = 1, the second view.
        int position = index % items.size();
        if (position < items.size()) {
            v = (View) items.get(position);
            // A view can have only one parent, so it is detached from its previous one before it
            // is added here.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            ((MyViewPager) container).addView(v);
        }
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
