/*
 * Serves ViewPager pages as GridViews, each built on demand from a slice stored in pages. Every
 * constructor records its owner and then calls init, which cuts the list once. instantiateItem
 * picks a PropItemGridAdapter variant for each page, based on which owner was supplied and whether
 * filtering applies.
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
import com.alsania.ui.notificationbox.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Splits items into pages of 8, each shown by a PropItemGridAdapter. The constructors set either
 * listener or chatActivity.
 */
public class PackPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private int pageCount;
	private AudioShowPanelFragment listener;
	private ChatActivity chatActivity;
	private String category;
	/**
	 * Maps each page index to a subList view of items.
	 */
	private HashMap pages = new HashMap();
	/**
	 * isFiltered stays false and filterValue stays null unless the six-argument constructor is
	 * used.
	 */
	private boolean isFiltered;
	private String filterValue;

	public PackPagerAdapter(Context context, ArrayList items, String category, AudioShowPanelFragment listener) {
		this.listener = listener;
		init(context, items, category);
	}

	/**
	 * @param context
	 * @param items
	 * @param category
	 * @param listener
	 * @param isFiltered
	 *            if isFiltered is true, pages of the "背包" category are built with filterValue.
	 * @param filterValue
	 *            value handed to the "背包" pages when isFiltered is true.
	 */
	public PackPagerAdapter(Context context, ArrayList items, String category, AudioShowPanelFragment listener, boolean isFiltered, String filterValue) {
		this.listener = listener;
		this.isFiltered = isFiltered;
		this.filterValue = filterValue;
		init(context, items, category);
	}

	public PackPagerAdapter(Context context, ArrayList items, String category, ChatActivity activity) {
		this.chatActivity = activity;
		init(context, items, category);
	}
	
	private void init(Context context, ArrayList items, String category) {
		this.category = category;
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rounds up. For 20 items, 20 % 8 = 4, so there are 2 + 1 = 3 pages, ending at 8, 16 and
		// 20 (the last page is cut at the list size). 16 items give exactly 2 pages, and 0 items
		// give none.
		if (this.items.size() % 8 == 0) {
			pageCount = this.items.size() / 8;
		} else {
			pageCount = this.items.size() / 8 + 1;
		}
		for (int index = 0; index < pageCount; index++) {
			int endIndex = (index + 1) * 8;
			if (index == pageCount - 1) {
				endIndex = this.items.size();
			}
			List pagedGiftList = this.items.subList(index * 8, endIndex);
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
		View view = null;
		view = inflater.inflate(R.layout.show_gift_grid, null);
		GridView gridView = (GridView) view;
		// The panel listener is checked first, so chatActivity is used only when no listener was
		// given. If neither is set, the grid is added without an adapter.
		if (listener != null) {
			// The filtered variant also receives the page position and filterValue. category is
			// compared only when isFiltered is true.
			if (isFiltered && category.equals("背包"))
				gridView.setAdapter(new PropItemGridAdapter(position, (List) pages.get(position), category, filterValue, context, listener, gridView));
			else
				gridView.setAdapter(new PropItemGridAdapter((List) pages.get(position), category, context, listener, gridView));
		} else if (chatActivity != null) {
			gridView.setAdapter(new PropItemGridAdapter((List) pages.get(position), category, context, chatActivity, gridView));
		}

		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns null, so the pager has no adapter state to restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
}
