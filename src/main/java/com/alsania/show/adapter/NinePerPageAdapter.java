/*
 * Splits a list into pages of at most nine items, each shown as a GridView in a ViewPager. The
 * constructor builds the page table once. instantiateItem hands each grid an EmojiGridAdapter over
 * its page, together with the GiftItem, the context, the callback and the grid itself.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NinePerPageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList items;
	private int pageCount;
	private LayoutInflater inflater;
	/**
	 * Maps each page index to a subList view backed by items, so items must keep its size while
	 * the adapter is in use.
	 */
	private HashMap pages = new HashMap();
	private AudioShowPanelFragment callback;
	private GiftItem listener;

	public NinePerPageAdapter(Context context, ArrayList items,
			GiftItem listener, AudioShowPanelFragment callback) {
		this.listener = listener;
		this.items = items;
		this.context = context;
		this.callback = callback;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rounds the page count up. For example, 20 items leave remainder 2, so 20/9 = 2 full
		// pages plus one, giving pages 0–9, 9–18 and 18–20. An empty list gives none.
		if (this.items.size() % 9 == 0)
			pageCount = this.items.size() / 9;
		else
			pageCount = this.items.size() / 9 + 1;
		for (int i = 0; i < pageCount; i++) {
			int last = (i + 1) * 9;
			if (i == pageCount - 1)
				last = this.items.size();
			List page = this.items.subList(i * 9, last);
			pages.put(i, page);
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
		GridView view = (GridView) inflater.inflate(R.layout.gift_pack_view,
				null);
		view.setAdapter(new EmojiGridAdapter((List) pages.get(position),
				this.listener, this.context, this.callback, view));
		container.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the grid view itself, so an identity check matches them.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
