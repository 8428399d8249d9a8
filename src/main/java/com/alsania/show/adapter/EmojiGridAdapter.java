package com.alsania.show.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.show.model.EmojiItem;
import com.alsania.show.model.GiftItem;

import java.util.List;

/**
 * One page of an emoji category in the old room's input panel (NinePerPageAdapter): each cell
 * shows an emoji's code, and a tap hands it with its category to the panel (GiftClickListener).
 */
public class EmojiGridAdapter extends BaseAdapter {
	final List items;
	final GiftItem listener;
	final Context context;
	final AudioShowPanelFragment callback;
	final GridView gridView;

	public EmojiGridAdapter(List items, GiftItem listener, Context context, AudioShowPanelFragment callback, GridView gridView) {
		this.items = items;
		this.listener = listener;
		this.context = context;
		this.callback = callback;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		EmojiItem item = (EmojiItem) items.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setText(item.getCode());
		cell.setOnClickListener(new GiftClickListener(this, item));
		return cell;
	}
}
