/*
 * Binds a list of NoticeItem entries to ranking rows. Each row shows its 1-based position, a
 * formatted time, an HTML line with the item's name and room id in a highlight colour, and a
 * rounded avatar. Tapping a row hands that item's room id to RankItemClickListener. setItems
 * replaces the list and asks the list view to refresh.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.show.model.NoticeItem;
import com.alsania.utils.DateFormatUtils;

import java.util.List;

public class RankAdapter2 extends BaseAdapter {
	Context context;
	ImageLoader imageLoader;
	private List items;

	public RankAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
	}

	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return items != null && items.size() > 0 ? items.size() : 0;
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
		RankViewHolder2 holder;
		// Child views are looked up only when a row is first inflated and are then cached in a
		// RankViewHolder2 kept as the view's tag. Because recycled rows reuse that holder, every
		// bound value below must be set again on each call.
		if (convertView == null) {
			holder = new RankViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.rank_avatar);
			holder.indexText = (TextView) convertView.findViewById(R.id.rank_index);
			holder.nameText = (TextView) convertView.findViewById(R.id.rank_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.rank_info);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.next_icon);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.hots_rank_icon);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder2) convertView.getTag();
		}
		NoticeItem rankItem = (NoticeItem) items.get(position);
		holder.indexText.setText(position + 1 + "");
		holder.nameText.setText(DateFormatUtils.format(rankItem.getTime()));
		// The name and room id are wrapped in a font tag between two string resources. For
		// example, name Amy and room 88 become <font color="#e53b77">Amy(88)</font>, which
		// Html.fromHtml renders as coloured text.
		String info = context.getResources().getString(R.string.rank_info_before) +
				"<font color=\"" +"#e53b77"+ "\">" + rankItem.getName() +"(" + rankItem.getRoomId() + ")" + "</font>"
				+ context.getResources().getString(R.string.rank_info_end);
		holder.infoText.setText(Html.fromHtml(info));
		imageLoader.displayImage(rankItem.getAvatar(), holder.avatarView, new RankAvatarImageListener(this, holder.avatarView));
		// Both icons are set on every bind, because a recycled view may still show the other
		// state. Only the last row shows the rank icon.
		if (position == (items.size() -1)) {
			holder.arrowIcon.setVisibility(View.GONE);
			holder.rankIcon.setVisibility(View.VISIBLE);
		} else {
			holder.arrowIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind, so a click targets the item this view currently
		// shows.
		convertView.setOnClickListener(new RankItemClickListener(this, rankItem));
		return convertView;
	}
}
