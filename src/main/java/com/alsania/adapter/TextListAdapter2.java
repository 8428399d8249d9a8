/*
 * List adapter that shows one CharSequence per row in a TextView that responds to link taps. The
 * list is held by reference and replaced as a whole through setTexts or its alias setItems, and
 * either call refreshes the view.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.ui.R;

import java.util.ArrayList;

public class TextListAdapter2 extends BaseAdapter {
	private ArrayList texts;
	private Context context;

	public TextListAdapter2(Context context, ArrayList texts) {
		this.context = context;
		this.texts = texts;
	}

	/**
	 * Replaces the reference rather than copying it; passing a null list makes getCount throw.
	 */
	public void setTexts(ArrayList texts) {
		this.texts = texts;
		this.notifyDataSetChanged();
	}

	public void setItems(ArrayList texts) {
		setTexts(texts);
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int position) {
		return texts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextListViewHolder2 holder;
		if (convertView == null) {
			holder = new TextListViewHolder2(this);
			// inflate a view by a layout
			convertView = View.inflate(context,
					R.layout.cell_text_list, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.cell_tv_text);
			convertView.setTag(holder);
		} else {
			holder = (TextListViewHolder2) convertView.getTag();
		}
		// LinkMovementMethod makes clickable spans respond to taps, and the transparent highlight
		// hides the tint on a touched link.
		holder.textView.setHighlightColor(Color.TRANSPARENT);
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		// The cast keeps any spans in the element; an element that is not a CharSequence throws
		// ClassCastException.
		holder.textView.setText((CharSequence) texts.get(position));
		return convertView;
	}
}
