/*
 * Splits a prop list into pages of eight and shows each page as a GridView backed by a
 * ShowPropAdapter, which receives the dialog listener and the enabled flag. The pages are fixed
 * when the constructor runs.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.bean.ShowProp;
import com.alsania.show.utils.ShowWardDialog;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropPagerAdapter extends PagerAdapter {

	private ArrayList<ShowProp> props;
	private int count;
	private HashMap<Integer, List<ShowProp>> pageProps = new HashMap<Integer, List<ShowProp>>();

	private Context context;
	ShowWardDialog propListener;
	private LayoutInflater inflater;
	private boolean enabled;

	public PropPagerAdapter(Context context, ArrayList<ShowProp> props, ShowWardDialog listener, boolean enabledUse) {
		this.props = props;
		this.count = 8;
		this.context = context;
		this.propListener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.enabled = enabledUse;
		// Ceiling of size / 8: 17 props give 2 + 1 = 3 pages, 16 give 2, and none give 0.
		if (props.size() % count == 0) {
			pageCount = props.size() / count;
		} else {
			pageCount = props.size() / count + 1;
		}
		for (int i = 0; i < pageCount; i++) {
			// Each page is a subList view of props from i * 8 up to the next page's start, or to
			// the list end for the last page; for 17 props the last page is [16,17).
			List<ShowProp> list = this.props.subList(i * count, i == pageCount - 1 ? this.props.size() : (i + 1) * count);
			pageProps.put(i, list);
		}
	}

	private int pageCount;

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// No grids are tracked, so removing the view is the only cleanup.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = (GridView) inflater.inflate(R.layout.show_gift_grid, null);
		ShowPropAdapter adapter = new ShowPropAdapter(pageProps.get(position), context, propListener, enabled);
		gridView.setAdapter(adapter);
		container.addView(gridView);
		return gridView;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
