/*
 * Binds a list of PropItem objects to recycled action-item views for a grid or list. Each row
 * shows the icon, name, price, duration with a day suffix and an optional corner badge, and taps
 * go to a ShowActionClickListener built with this adapter and the row's item. When fixedSize is
 * set, every cell is forced to a 50 by 50 dp square.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.show.model.PropItem;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class TimedPropAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;

	private List items;
	AudioShowPanelFragment listener;
	/**
	 * Read only in getView; true makes every bound cell a fixed square.
	 */
	boolean fixedSize;

	public TimedPropAdapter(List items, Context context, AudioShowPanelFragment listener, boolean fixedSize) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		this.fixedSize = fixedSize;
		
		// The inflater and image loader are fetched once here and shared by every getView call.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(this.context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty so the view draws no rows instead of failing.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowViewHolder holder;
		// A new view is inflated only when there is none to recycle; its looked-up children are
		// stored in the tag so reused views skip findViewById.
		if (convertView == null) {
			holder = new ShowViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_show_action_item,
					null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.root);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.show_action_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.show_action_item_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.show_action_item_subtitle);
			holder.tag = (TextView) convertView
					.findViewById(R.id.show_action_item_right_subtitle);
			holder.badge = (TextView) convertView
					.findViewById(R.id.show_action_item_right_title);
			// These two settings are made once per inflated view, since recycled views keep them.
			holder.tag.setVisibility(View.VISIBLE);
			holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			convertView.setTag(holder);
		} else {
			holder = (ShowViewHolder) convertView.getTag();
		}
		PropItem item = (PropItem) items.get(position);
		
		// An empty remain string hides the badge with GONE so it takes no space; any other text is
		// shown as the badge.
		if (!"".equals(item.remain)) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText(item.remain);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		if (fixedSize) {
			// Width and height are set on the existing layout params; 50 dp is converted to pixels
			// for the screen density.
			holder.container.getLayoutParams().width = DensityUtils.dip2px(context, 50);
			holder.container.getLayoutParams().height = DensityUtils.dip2px(context, 50);
		}
		imageLoader.displayImage(item.picUrl,
				holder.icon);
		holder.title.setText(item.name);
		holder.subtitle.setText(item.price + "");
		// The duration is shown with a day suffix, so 7 becomes 7天.
		holder.tag.setText(item.duration + "天");
		// A fresh listener is attached on every bind so a recycled view always acts on the item it
		// now shows.
		convertView.setOnClickListener(new ShowActionClickListener(this, item));
		return convertView;
	}

}
