/*
 * Lists country or area names in letter groups, showing a letter header on the first row of each
 * group. getView takes the row's section key from getSectionForPosition, which is the first
 * character of its sort letters. It then asks getPositionForSection for the first row with that
 * key and shows the header only when the two positions match. A header therefore appears only on
 * the first matching row, so sorting entries by letter gives one header per group.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsania.domain.CountryAreaInfo;
import com.alsania.ui.R;

import java.util.List;

public class CountryAreaAdapter extends BaseAdapter implements SectionIndexer {

	private List<CountryAreaInfo> mList = null;

	private Context context;

	public CountryAreaAdapter(Context context, List<CountryAreaInfo> list) {
		this.context = context;
		mList = list;
	}

	public int getCount() {
		return this.mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Header and divider visibility are set on every bind, because a recycled row may still show
	 * another row's header.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CountryAreaInfo mContent = mList.get(position);
		CountryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CountryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_home_list_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.extraView1 = (TextView) convertView.findViewById(R.id.fg0);
			viewHolder.extraView2 = (TextView) convertView.findViewById(R.id.fg1);
			viewHolder.dividerView = (TextView) convertView.findViewById(R.id.fg2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CountryViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// For sort letters A, A, B, rows 0 and 2 are first in their section and show the header,
		// while row 1 hides it.
		if (position == getPositionForSection(section)) {
			viewHolder.alphaView.setVisibility(View.VISIBLE);
			viewHolder.extraView1.setVisibility(View.VISIBLE);
			viewHolder.extraView2.setVisibility(View.VISIBLE);
			viewHolder.alphaView.setText(mContent.getSortLetters());
		} else {
			viewHolder.alphaView.setVisibility(View.GONE);
			viewHolder.extraView1.setVisibility(View.GONE);
			viewHolder.extraView2.setVisibility(View.GONE);
		}

		// Divider visibility follows this fixed set of positions, not the data.
		switch (position) {
		case 18:
		case 39:
		case 40:
		case 45:
		case 47:
		case 52:
		case 61:
		case 67:
		case 76:
		case 83:
		case 94:
		case 114:
		case 122:
		case 123:
		case 126:
		case 146:
		case 155:
		case 162:
		case 170:
		case 182:

			viewHolder.dividerView.setVisibility(View.GONE);
			break;
		default:
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			break;
		}
		viewHolder.nameView.setText(this.mList.get(position).getAreaName());

		return convertView;
	}

	static final class CountryViewHolder {
		TextView nameView;
		TextView alphaView;
		TextView extraView1;
		TextView extraView2;
		TextView dividerView;
	}

	/**
	 * Returns the char code of the first sort letter, and throws on an empty sort string.
	 */
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans from the top, so each getView call costs one pass over the list, and returns -1 when
	 * no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
