/*
 * Adapts ContactItem rows into an indexed list in which the first row of each letter group shows a
 * letter header. The SectionIndexer methods work together: getSectionForPosition maps a row to the
 * character code of its letter, and getPositionForSection scans for the first row with that
 * letter, so a row is a group head when that round trip returns its own position. A letter gets a
 * single header only if its rows sit next to each other in the list.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsania.bean.ContactItem;
import com.alsania.ui.R;

import java.util.List;

public class IndexedListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List items = null;

	public IndexedListAdapter(Context c, List items) {
		context = c;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear scan that returns the first row whose upper-cased letter starts with the upper-cased
	 * character code section, or -1 if none does. Every getLetter must be non-empty.
	 */
	public int getPositionForSection(int section) {
		// Each call costs one pass over the list, and getView makes one such call for every row it
		// binds.
		for (int i = 0; i < getCount(); i++) {
			ContactItem mi = (ContactItem) items.get(i);
			String l = mi.getLetter();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == Character.toUpperCase((char) section)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the raw code of the letter's first character without upper-casing, e.g. "b" yields
	 * 98; getPositionForSection upper-cases both sides, so "b" and "B" rows fall in one group.
	 */
	public int getSectionForPosition(int arg0) {
		ContactItem mi = (ContactItem) items.get(arg0);

		return mi.getLetter().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		IndexedListViewHolder viewHolder = null;
		ContactItem mi = (ContactItem) items.get(position);
		if (convertView == null) {
			viewHolder = new IndexedListViewHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.indexed_list_item, null);

			viewHolder.nameView = (TextView) v.findViewById(R.id.fdxxShowName);
			viewHolder.letterView = (TextView) v.findViewById(R.id.textView1);
			viewHolder.letterBadge = (TextView) v.findViewById(R.id.recordList_item_imgBadge);
			viewHolder.letterSuffix = (TextView) v.findViewById(R.id.textView0);
			viewHolder.dividerView = (TextView) v.findViewById(R.id.indexListDivider);
			v.setTag(viewHolder);
		} else {
			v = convertView;
			viewHolder = (IndexedListViewHolder) v.getTag();
		}

		// Example: rows with letters A, A, B give sections 65, 65, 66; positions 0 and 2 get back
		// their own index and show a header, while position 1 gets 0 back and hides it.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.letterView.setVisibility(View.VISIBLE);
			viewHolder.letterBadge.setVisibility(View.VISIBLE);
			viewHolder.letterSuffix.setVisibility(View.VISIBLE);
			viewHolder.letterView.setText(mi.getLetter());
		} else {
			// All three header views are hidden explicitly because a recycled row may have shown
			// them while it was a group head.
			viewHolder.letterView.setVisibility(View.GONE);
			viewHolder.letterBadge.setVisibility(View.GONE);
			viewHolder.letterSuffix.setVisibility(View.GONE);
		}

		// 这些位置不显示分割线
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
		// The default branch restores the divider because a recycled row may have hidden it at one
		// of the listed positions.
		default:
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			break;
		}

		// Reads the name through items.get again; this is the same row object held in mi.
		viewHolder.nameView.setText(((ContactItem) items.get(position)).getName());

		return v;

	}

}
