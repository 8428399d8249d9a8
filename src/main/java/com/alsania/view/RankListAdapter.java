/*
 * Binds the RankEntry rows of a RankListView to list items, choosing one of two layouts by the
 * host's isLight flag. setItems supplies the list. getView then reuses convertView through a
 * ViewHolder tag and sets every per-row view again, so recycled rows carry nothing over. Avatars
 * load through ImageLoader, with ImageViewListener in the default layout and AvatarImageListener
 * in the light one. Each optional icon or badge loads through ScaledImageListener.
 */
package com.alsania.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.RankEntry;
import com.alsania.ui.R;
import com.alsania.utils.ImageViewListener;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
	/**
	 * Mirrors items.size() as of the last setItems call. It stays 0 until then, so an attached
	 * list asks for no rows while items is still null.
	 */
	private int count;
	private Context context;
	private ArrayList items;
	final RankListView host;

	public RankListAdapter(RankListView host, Context context) {
		super();
		count = 0;
		this.host = host;
		this.context = context;
	}

	/**
	 * items must be non-null. Later changes to the list do not change count until setItems is
	 * called again.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		this.count = items.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Returns the position itself, not the RankEntry, because getView reads entries straight from
	 * items.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	@TargetApi(16)
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A layout is chosen only on inflation, so a recycled row keeps the layout it was inflated
		// with. isLight must stay fixed while rows are recycled, and topRankText is null in rows
		// inflated for the default layout.
		if (convertView == null) {
			holder = new ViewHolder(this);
			if (!host.isLight)
				convertView = LayoutInflater.from(context).inflate(R.layout.consum_list_item_layout, parent, false);
			else
				convertView = LayoutInflater.from(context).inflate(R.layout.consum_list_item_layout_land, parent, false);
			holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.rank_list_adapter_name_text);
			holder.valueText = (TextView) convertView.findViewById(R.id.value_text);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
			if (host.isLight)
				holder.topRankText = (TextView) convertView.findViewById(R.id.top_rank_text);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.badge_view);
			holder.levelBadge = (ImageView) convertView.findViewById(R.id.level_badge);
			holder.tagBadge = (ImageView) convertView.findViewById(R.id.tag_badge);
			holder.statusBadge = (ImageView) convertView.findViewById(R.id.status_badge);
			holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankEntry rank = (RankEntry) items.get(position);
		// Rows 0 to 2 get medal backgrounds and empty text. From row 3 on, the background is
		// cleared and the text is the 1-based rank, so position 3 shows "4". The clearing matters
		// because a recycled top row would otherwise keep its medal.
		if (!host.isLight) {
			switch (position) {
			case 0:
				holder.rankText.setBackgroundResource(R.drawable.rank_champion);
				holder.rankText.setText("");
				break;

			case 1:
				holder.rankText.setBackgroundResource(R.drawable.rank_second_place);
				holder.rankText.setText("");
				break;

			case 2:
				holder.rankText.setBackgroundResource(R.drawable.rank_third_place);
				holder.rankText.setText("");
				break;

			default:
				holder.rankText.setBackgroundDrawable(null);
				holder.rankText.setText(String.valueOf(position + 1));
				break;
			}
			ImageLoader.getInstance(host.context).displayImage(rank.getAvatarUrl(), holder.avatarView, new ImageViewListener(holder.avatarView));
		} else {
			// The light layout hides the number and uses topRankText for the first
			// three rows only.
			holder.rankText.setVisibility(View.GONE);
			holder.topRankText.setVisibility(View.VISIBLE);
			if (position == 0) {
				holder.topRankText.setBackground(host.context.getResources().getDrawable(R.drawable.fans_chestbox_ranking_first_land));
			} else if (position == 1) {
				holder.topRankText.setBackground(host.context.getResources().getDrawable(R.drawable.fans_chestbox_ranking_second_land));
			} else if (position == 2) {
				holder.topRankText.setBackground(host.context.getResources().getDrawable(R.drawable.fans_chestbox_ranking_third_land));
			} else {
				// Rows from 3 on hide topRankText, which also undoes the visibility left by a
				// recycled top-three row.
				holder.topRankText.setVisibility(View.GONE);
			}
			ImageLoader.getInstance(context).displayImage(rank.getAvatarUrl(), holder.avatarView, new AvatarImageListener(host, holder.avatarView));
		}
		holder.nameText.setText(rank.getNickname());
		// The icon starts hidden and is shown only when a usable icon URL is present.
		holder.iconView.setVisibility(View.GONE);
		// Each optional image here and below is shown only when its URL is non-empty and is not
		// the literal text "null". Otherwise it is hidden, so a recycled row never keeps an old
		// badge.
		if (!TextUtils.isEmpty(rank.getIconUrl()) && !rank.getIconUrl().equals("null")) {
			holder.iconView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(host.context).displayShowImage(rank.getIconUrl(), holder.iconView, new ScaledImageListener(host, holder.iconView));
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rank.getBadgeUrl()) && !rank.getBadgeUrl().equals("null")) {
			holder.badgeView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(host.context).displayShowImage(rank.getBadgeUrl(), holder.badgeView, new ScaledImageListener(host, holder.badgeView));
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rank.getLevelUrl()) && !rank.getLevelUrl().equals("null")) {
			holder.levelBadge.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(host.context).displayShowImage(rank.getLevelUrl(), holder.levelBadge, new ScaledImageListener(host, holder.levelBadge));
		} else {
			holder.levelBadge.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rank.getTagUrl()) && !rank.getTagUrl().equals("null")) {
			holder.tagBadge.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(host.context).displayShowImage(rank.getTagUrl(), holder.tagBadge, new ScaledImageListener(host, holder.tagBadge));
		} else {
			holder.tagBadge.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rank.getStatusUrl()) && !rank.getStatusUrl().equals("null")) {
			holder.statusBadge.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(host.context).displayShowImage(rank.getStatusUrl(), holder.statusBadge, new ScaledImageListener(host, holder.statusBadge));
		} else {
			holder.statusBadge.setVisibility(View.GONE);
		}
		holder.valueText.setText(rank.getValue());
		return convertView;
	}

}
