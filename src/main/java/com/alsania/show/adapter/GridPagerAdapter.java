/*
 * Splits a list into pages of 28 and shows each page as a GridView backed by an ItemGridAdapter,
 * built from that page, the shared GiftItem and the listener. Pages are cut once in the
 * constructor, so the page count does not follow later changes to the list's size.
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
import com.alsania.show.model.GiftItem;
import com.alsania.ui.R;

import java.util.HashMap;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * data-set
	 */
	private List items;
	private GiftItem item;
	/**
	 * page-index-to-resource-index
	 */
	private HashMap pages = new HashMap();
	private int pageCount;
	private AudioShowPanelFragment listener;

	public GridPagerAdapter(Context context, List items, GiftItem item, AudioShowPanelFragment listener) {
		this.item = item;
		this.items = items;
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rounds up. For 60 items, 60 % 28 = 4, so there are 60 / 28 + 1 = 3 pages, covering 0-28,
		// 28-56 and 56-60 (the last page ends at the list size). An empty list gives 0 pages.
		if (this.items.size() % 28 == 0) {
			pageCount = this.items.size() / 28;
		} else {
			pageCount = this.items.size() / 28 + 1;
		}
		for (int index = 0; index < pageCount; index++) {
			int endIndex = (index + 1) * 28;
			if (index == pageCount - 1) {
				endIndex = this.items.size();
			}
			List pagedGiftList = this.items.subList(index * 28, endIndex);
			pages.put(index, pagedGiftList);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.show_common_emoji_grid, null);
		GridView gridView = (GridView) view;
		gridView.setAdapter(new ItemGridAdapter((List) pages.get(position), item, context, listener, gridView));
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check matches
		// each key to its view.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
