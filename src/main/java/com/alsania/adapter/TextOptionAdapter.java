/*
 * Displays RankingListBoard items as text labels. Selected boards get a highlighted shape and
 * white text, and the others get a transparent background. Selection lives in each item's
 * isSelected flag, so callers change the items and then call refresh to redraw.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.RankingListBoard;
import com.alsania.ui.R;

import java.util.ArrayList;

/**
 * 文本选项的适配器；
 */
public class TextOptionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;

	public TextOptionAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void refresh()
	{this.notifyDataSetChanged();}
	@Override
	public int getCount() {
		// Precondition: items is non-null, since its size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextOptionViewHolder holder;
		if (convertView == null) {
			holder = new TextOptionViewHolder(this);
			convertView = inflater.inflate(R.layout.text_option_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.text_option_item_label);
			convertView.setTag(holder);
		} else {
			holder = (TextOptionViewHolder) convertView.getTag();
		}
		
		// Both branches set the background and the text color because rows are recycled and would
		// otherwise keep the previous board's styling.
		if(((RankingListBoard)items.get(position)).isSelected())
		{
			holder.label.setBackgroundResource(R.drawable.board_text_shape_selected);
			holder.label.setTextColor(Color.WHITE);
		}
		else
		{
			holder.label.setBackgroundColor(Color.TRANSPARENT);
			holder.label.setTextColor(Color.parseColor(""));
		}
		
		
		holder.label.setText(((RankingListBoard)items.get(position)).getName());
		
		return convertView;
	}
	
	
}
