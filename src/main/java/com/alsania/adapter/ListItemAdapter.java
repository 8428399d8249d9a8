/*
 * Binds a list of Partner objects to rows of the partner_list_item layout. Each row's child views
 * are found once and kept in an ItemViewHolder stored as the view's tag, so a recycled row skips
 * the lookups. The constructor caches the image loader and the inflater. getView then fills each
 * row from the item at that position: avatar, username, an age and gender symbol, constellation,
 * vote count and intro.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.Partner;
import com.alsania.utils.Constants;
import com.alsania.utils.Utils;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list, and getView casts each element to Partner, so the list must hold only Partner
     * objects.
     */
    private List items;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    
	public ListItemAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

    @Override
	public Object getItem(int position) {
		return position;
	}

    @Override
	public long getItemId(int position) {
		return position;
	}
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A null convertView means there is no row to reuse, so a row is inflated, its views are
		// looked up, and the holder is attached as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.partner_list_item, null);
			holder = new ItemViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.partner_pic);
			holder.title = (TextView) convertView
					.findViewById(R.id.partner_info);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.partner_sinfo);
			holder.status = (TextView) convertView
					.findViewById(R.id.partner_tag_str);
			holder.score = (TextView) convertView
					.findViewById(R.id.partner_tag_pic);
			holder.rank = (TextView) convertView
					.findViewById(R.id.partner_rank);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// For an empty list or a position past the end, the row's views are left as they were, so
		// a recycled row keeps its earlier content.
		if (items != null && items.size() > 0 && position < items.size()) {
			Partner item = (Partner) items.get(position);
			imageLoader.displayImage(item.getAvatar(), holder.image);
			holder.title.setText(item.getUsername());
			// Only a gender equal to Constants.modeTwo picks the female background and symbol; any
			// other value takes the male branch. An age of 25 would show as "25 " followed by the
			// symbol.
			if (item.getGender() == Constants.modeTwo) {
				holder.subtitle.setBackgroundResource(R.drawable.rank_list_item_gender_female_bg);
				holder.subtitle.setText(String.format("%d %s",
						Utils.getAge(item.getBirthday()), Constants.femaleSymbol));
			} else {
				holder.subtitle.setBackgroundResource(R.drawable.rank_list_item_gender_bg);
				holder.subtitle.setText(String.format("%d %s",
						Utils.getAge(item.getBirthday()), Constants.maleSymbol));
			}
			holder.status.setText(Utils.getConstellation(item.getBirthday()));
			holder.status.setBackgroundResource(R.drawable.rank_list_item_status_bg);
			// The vote count is followed by the ticket string, so 12 votes shows "12" plus that
			// resource text.
			holder.rank.setText(String.format(
					"%d" + context.getString(R.string.ticket), item.getVoteNum()));
			holder.score.setText(item.getIntro());
		}

		return convertView;
	}
}
