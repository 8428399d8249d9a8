/*
 * Feeds a ViewPager from a list of prebuilt page Views. With two or more pages the count is
 * reported as Integer.MAX_VALUE and each position is reduced modulo the page count, so swiping
 * repeats the same views endlessly. instantiateItem detaches a page from any parent before adding
 * it to the container, and destroyItem removes it again.
 */
package com.alsania.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.show.AudioShowActivity;

import java.util.List;

public class PosterPagerAdapter extends PagerAdapter {
	private List pages = null;
	private Context context;
	private AudioShowActivity activity = null;

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * This constructor casts the context to AudioShowActivity and throws ClassCastException for
	 * any other context; the other constructor does no cast.
	 */
	public PosterPagerAdapter(List posters, Context context) {
		pages = posters;
		this.context = context;
		activity = (AudioShowActivity) this.context;
	}

	/** The same pages for a pager outside a room (home list, army screens). */
	public PosterPagerAdapter(Context context, List posters) {
		pages = posters;
		this.context = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero pages.
		if(this.pages == null || this.pages.size() == 0){
			return 0;
		}else if(this.pages.size() == 1){
			return 1;
		}else{
			// 多于一页时循环滚动
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if((position == 0 || position == 1) && this.pages.size() != 1){
			return null;
		}
		View view = null;
		// Example: with 3 pages, position 7 maps to 7 % 3 = 1, the second page; after the modulo
		// the range check always passes for a non-empty list.
		position = position % pages.size();
		if (position < pages.size()) {
			view = (View) pages.get(position);
			// The same page view can still be attached from another position that maps to it, and
			// adding a child that already has a parent throws IllegalStateException.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			((ViewGroup) container).addView(view);
		}
		return view;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
