/*
 * Shows the whole list in one landscape GridView page, backed by a ChooserAdapter built with the
 * AudioShowMenu listener. The list is stored unsplit as page 0, and getCount is fixed at 1, so
 * position 0 is the only page the pager asks for.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.AudioShowMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleGridPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private HashMap pages = new HashMap();
	private int pageCount;
	private AudioShowMenu listener;
	/**
	 * Holds the grid made by the latest instantiateItem call; each call overwrites it.
	 */
	private GridView gridView;
	
	public SingleGridPagerAdapter(AudioShowActivity activity, ArrayList items, AudioShowMenu listener) {
		this.items = items;
		this.activity = activity;
		this.context = activity;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.items.size() % 12 == 0) {
			pageCount = this.items.size() / 12;
		} else {
			pageCount = this.items.size() / 12 + 1;
		}
		
		// The full list, not a slice, is stored, so the single grid holds every item.
		pages.put(0, this.items);
	}

	private AudioShowActivity activity;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.show_stage_chestbox_landscape, null);
		gridView = (GridView) view;
		gridView.setAdapter(new ChooserAdapter(listener, context, (List) pages.get(position)));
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
