package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsania.model.RewardTask;
import com.alsania.ui.R;

import java.util.ArrayList;

/**
 * Lists RewardTask items with a checkbox that mirrors each task's finished flag. Tapping a row
 * toggles the flag.
 */
public class CheckableListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	ArrayList items;

	public CheckableListAdapter(ArrayList items1, Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = items1;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the RewardTask.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CheckableViewHolder holder = null;
		RewardTask item = (RewardTask)items.get(position);
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
		if (convertView == null) {
			holder = new CheckableViewHolder(this);
			convertView = inflater.inflate(R.layout.hobby_item, null, false); 
			holder.nameView = (TextView)convertView.findViewById(R.id.name_view);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.box);
					// Creates a ViewHolder and store references to the two
					// children views
					// we created in the List Item layout.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the CheckBox.
			holder = (CheckableViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		holder.nameView.setText(item.subtitle);
		// Set on every bind, so a recycled row shows this task's state and not the previous one's.
		holder.checkBox.setChecked(item.finished);
		// The whole row takes the click, and the listener keeps the position from this bind.
		convertView.setOnClickListener(new CheckableClickListener(this, position));
		return convertView;
	}
}
