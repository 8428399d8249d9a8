/*
 * Lists the nicknames in the panel's targetList as popup rows. With offsetByTwo the first two
 * entries are hidden: the count drops by two and row i maps to entry i + 2, so a five-entry list
 * shows three rows starting with entry 2.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.model.ChatMessage;
import com.alsania.ui.R;

class OptionListAdapter extends BaseAdapter {
	final AudioShowPanelFragment panel;
	final boolean offsetByTwo;

	OptionListAdapter(AudioShowPanelFragment panel2, boolean offsetByTwo2) {
		panel = panel2;
		offsetByTwo = offsetByTwo2;
	}

	@Override
	public int getCount() {
		return offsetByTwo ? panel.targetList.size() - 2 : panel.targetList.size();
	}

	@Override
	public Object getItem(int i) {
		return offsetByTwo ? panel.targetList.get(i + 2) : panel.targetList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return offsetByTwo ? i + 2 : i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		// Recycled rows keep their layout params; only newly inflated rows get popupItemParams.
		if (view == null) {
			view1 = View.inflate(panel.appContext, R.layout.popup_item, null);
			view1.setLayoutParams(panel.popupItemParams);
		}
		TextView textview = (TextView) view1;
		if (offsetByTwo) {
			textview.setText(((ChatMessage) panel.targetList.get(i + 2)).getNickname());
		} else {
			textview.setText(((ChatMessage) panel.targetList.get(i)).getNickname());
		}
		// The click listener receives the unshifted row index and applies the +2 itself.
		view1.setOnClickListener(new OptionClickListener(this, i));
		return view1;
	}
}
