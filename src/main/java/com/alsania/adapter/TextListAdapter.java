/*
 * List adapter that shows each ChatOption's content in a single text view per row, reusing rows
 * through a TextListViewHolder kept in the view's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.model.ChatOption;
import com.alsania.ui.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {
	private List items;
	LayoutInflater inflater;

	public TextListAdapter(Context context, List list) {
		items = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		TextListViewHolder holder;
		if (view == null) {
			holder = new TextListViewHolder(this);
			// Inflated with a null parent, so the layout attributes on the item's root element are
			// not applied.
			view = inflater.inflate(R.layout.chat_reply_item, null);
			holder.textView = (TextView) view.findViewById(R.id.text_view);
			view.setTag(holder);
		} else {
			holder = (TextListViewHolder) view.getTag();
		}
		// A null entry is skipped, so a reused row keeps the text it showed before.
		if (items.get(i) != null)
			holder.textView
					.setText(((ChatOption) items.get(i)).getContent());
		return view;
	}

}
