/*
 * Serves exactly two fixed views to a ViewPager: position 0 gets the first and any other position
 * gets the second. Each page is added to the container when the pager instantiates it and removed
 * when the pager destroys it, and the view itself serves as the page key.
 */
package com.alsania.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 固定两个页面的ViewPager适配器
 */
public class TwoPageAdapter extends PagerAdapter {
    private View firstView;
    private View secondView;
    @Override
    public int getCount() {
        return  2;
    }
    public TwoPageAdapter(View firstView, View secondView) {
    	super();
    	this.firstView = firstView;
    	this.secondView = secondView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets it be added again later, since addView rejects a child that
        // already has a parent.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View instanceView = null;
    	if (position==0) {
            instanceView =firstView;
		}else{
	    	instanceView =secondView;
		}
        container.addView(instanceView);
        return instanceView;
    }
}
