/*
 * Pages a list into grids of 12 MenuItem2 cells, each backed by a ShowItemAdapter. The two
 * constructors slice the list the same way but keep different owners. The first keeps a menu
 * fragment listener; the second keeps an activity and a panel. instantiateItem hands whichever
 * listener is set to the page adapter.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.show.audio.AudioShowMenuFragment;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.AudioShowPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	/**
	 * Maps each page index to a subList view of items, filled once by the constructor.
	 */
	private HashMap pages = new HashMap();
	private int pageCount;
	private AudioShowMenuFragment listener;
	private AudioShowPanel viewListener;
	private AudioShowActivity activity;
	
	public ShowPagerAdapter(Context context, ArrayList items, AudioShowMenuFragment listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rounds up. For 25 items, 25 % 12 = 1, so there are 2 + 1 = 3 pages, ending at 12, 24 and
		// 25. 24 items give 2 pages, and 0 items give none.
		if (this.items.size() % 12 == 0) {
			pageCount = this.items.size() / 12;
		} else {
			pageCount = this.items.size() / 12 + 1;
		}
		for (int index = 0; index < pageCount; index++) {
			int endIndex = (index + 1) * 12;
			// The last page is cut at the list size, so it holds only the remainder.
			if (index == pageCount - 1) {
				endIndex = this.items.size();
			}
			List pagedGiftList = this.items.subList(index * 12, endIndex);
			pages.put(index, pagedGiftList);
		}
	}
	
	public ShowPagerAdapter(AudioShowActivity activity, ArrayList items, AudioShowPanel listener) {
		this.items = items;
		this.activity = activity;
		this.context = activity;
		this.viewListener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.items.size() % 12 == 0) {
			pageCount = this.items.size() / 12;
		} else {
			pageCount = this.items.size() / 12 + 1;
		}
		for (int index = 0; index < pageCount; index++) {
			int endIndex = (index + 1) * 12;
			if (index == pageCount - 1) {
				endIndex = this.items.size();
			}
			List pagedGiftList = this.items.subList(index * 12, endIndex);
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
		View view = inflater.inflate(R.layout.show_stage_chestbox, null);
		GridView gridView = (GridView) view;
		// Each constructor sets only one of listener and viewListener, so only one branch runs. If
		// both were set, the second setAdapter would replace the first.
		if (listener != null)
			gridView.setAdapter(new ShowItemAdapter(listener, context, (List) pages.get(position)));
		if (viewListener != null)
			gridView.setAdapter(new ShowItemAdapter(viewListener, context, (List) pages.get(position)));
		container.addView(view);
		return view;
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
