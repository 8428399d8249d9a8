/*
 * Splits a list into pages of at most eight items and shows each page as a GridView in a
 * ViewPager. The constructor builds the pages once and stores them by page index. instantiateItem
 * gives each grid a TimedPropAdapter over its page, together with the callback and the selectable
 * flag.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EightPerPageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList items;
	private int pageCount;
	private LayoutInflater inflater;
	/**
	 * Maps each page index to a subList view backed by items, so items must not change size after
	 * construction.
	 */
	private HashMap pages = new HashMap();
	private AudioShowPanelFragment callback;
	private boolean selectable;
	public EightPerPageAdapter(Context context,ArrayList items,AudioShowPanelFragment callback,boolean selectable){
		this.items = items;
		this.context = context;
		this.callback = callback;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectable = selectable;
		// Rounds up. For example, 20 items give 20/8 = 2 full pages plus one partial page, so 3
		// pages covering 0–8, 8–16 and 16–20. An empty list gives 0 pages.
		if(this.items.size()%8 == 0)
			pageCount = this.items.size()/8;
		else
			pageCount = this.items.size()/8 +1;
		for(int i = 0;i<pageCount;i++){
			int last = (i+1)*8;
			if(i == pageCount - 1)
				last = this.items.size();
			List page = this.items.subList(i*8, last);
			pages.put(i, page);
		}
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View)object);

	}

	@Override
	public int getCount() {
		
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView view = (GridView) inflater.inflate(R.layout.pair_64_view, null);
		view.setAdapter(new TimedPropAdapter((List)pages.get(position),context,callback,selectable));
		container.addView(view);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid itself as the page key, so an identity check is enough.
		return view == object;
	}


	@Override
	public Parcelable saveState() {
		return null;
	}

}
