/*
 * Drives a two-level ranking list: groupData holds one RankItem per group header, and childData
 * holds, at the same index, an ArrayList of that group's child RankItems, so the two lists must
 * stay aligned. Group headers show flag drawables for the first three places and the place number
 * after that, and the expand indicator appears only when displayMode is 1. Avatars load through
 * RankImageListener2 for rounding, and avatar taps go to RankGroupClickListener or
 * RankChildClickListener, which read this adapter's context and SsoHandler. updateData swaps all
 * three inputs at once and refreshes the list.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.RankItem;
import com.alsania.auth.SsoHandler;
import com.alsania.ui.R;

import java.util.ArrayList;

public class RankListAdapter4 extends BaseExpandableListAdapter {
	/**
	 * The outer list is indexed by group position; each element is the ArrayList of RankItem
	 * children for that group.
	 */
	private ArrayList childData;
	private ArrayList groupData;
	/**
	 * Both click listeners pass this to the login dialog when the user must sign in.
	 */
	protected SsoHandler helper;
	ImageLoader imageLoader;// 图片加载
	Context context;
	LayoutInflater inflater;
	/**
	 * Only the value 1 shows the expand indicator in group headers.
	 */
	private int displayMode;// 显示状态

	public RankListAdapter4(Context context, ArrayList groupData, ArrayList childData, int dMode,
			SsoHandler sso) {
		this.context = context;
		this.childData = childData;
		this.groupData = groupData;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayMode = dMode;
		this.helper = sso;
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Replaces both lists and the mode together and notifies the list, so callers need no separate
	 * refresh.
	 */
	public void updateData(ArrayList groupData, ArrayList childData, int dMode) {
		this.groupData = groupData;
		this.childData = childData;
		this.displayMode = dMode;
		notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) childData.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Children are flagged by their index within their own group, so every expanded group shows
	 * its own first and second entries marked.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		RankChildViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new RankChildViewHolder(this);
			convertView = inflater.inflate(R.layout.rank_item3, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.familyRank_item_imgAvatar);
			viewHolder.rank = (TextView) convertView.findViewById(R.id.familyRank_item_select_lock_mocador_advantage);
			viewHolder.name = (TextView) convertView.findViewById(R.id.familyRank_item_txtName);
			viewHolder.badge = (ImageView) convertView.findViewById(R.id.familyRank_item_imgBadge);
			viewHolder.count = (TextView) convertView.findViewById(R.id.familyRank_item_txtCharm);
			viewHolder.row = (RelativeLayout) convertView.findViewById(R.id.familyMember_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankChildViewHolder) convertView.getTag();
		}

		RankItem item = (RankItem) ((ArrayList) childData.get(groupPosition)).get(childPosition);

		// The background is cleared from index 2 upward so a recycled row does not keep the flag
		// of an earlier first or second child.
		if (childPosition == 0)
			viewHolder.rank.setBackgroundResource(R.drawable.bg_flag_red1);
		else if (childPosition == 1)
			viewHolder.rank.setBackgroundResource(R.drawable.bg_flag_red2);
		else
			viewHolder.rank.setBackgroundDrawable(null);
		viewHolder.rank.setTextColor(Color.parseColor("#f4647a"));

		// The listener is passed so the loaded avatar is rounded through toRoundBitmap before it
		// is shown.
		imageLoader.displayImage(item.getAvatar(), viewHolder.avatar, new RankImageListener2(this,
				viewHolder.avatar));
		// The count is followed by the character 个, e.g. a count of 12 shows as "12个".
		viewHolder.count.setText(item.getCount() + "个");
		imageLoader.displayImage(item.getBadgeUrl(), viewHolder.badge);
		viewHolder.name.setText(item.getName());
		// A new listener on every bind keeps the tap tied to the item this row now shows.
		viewHolder.avatar.setOnClickListener(new RankChildClickListener(this, item));
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Throws if childData has fewer entries than groupData, since both are indexed by the same
	 * group position.
	 */
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) childData.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	public int getGroupCount() {
		return groupData.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		RankGroupViewHolder groupViewHolder = null;

		if (convertView == null) {
			groupViewHolder = new RankGroupViewHolder(this);
			convertView = inflater.inflate(R.layout.rank_group_item, null);
			groupViewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.familyRank_item_imgAvatar);
			groupViewHolder.rankNumber = (TextView) convertView
					.findViewById(R.id.info_weekoreve_text);
			groupViewHolder.levelIcon = (ImageView) convertView
					.findViewById(R.id.familyRank_item_imgBadgeLevel);
			groupViewHolder.name = (TextView) convertView.findViewById(R.id.familyRank_item_txtName);
			groupViewHolder.badge = (ImageView) convertView
					.findViewById(R.id.familyRank_item_imgBadge);
			groupViewHolder.countText = (TextView) convertView
					.findViewById(R.id.familyRank_item_txtCharm);
			groupViewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.familyRank_item_manager);
			groupViewHolder.selectIcon = (ImageView) convertView
					.findViewById(R.id.familyRank_item_txtSelect);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (RankGroupViewHolder) convertView.getTag();
		}

		// Background and text are both cleared first so a recycled header keeps neither from the
		// place it showed before.
		groupViewHolder.rankNumber.setBackgroundDrawable(null);
		groupViewHolder.rankNumber.setText("");

		// 数字显示
		if (groupPosition == 0) {
			// The first three places show only a flag drawable, because the text was cleared
			// above.
			groupViewHolder.rankNumber.setBackgroundResource(R.drawable.bg_flag_gold);
		} else if (groupPosition == 1) {
			groupViewHolder.rankNumber.setBackgroundResource(R.drawable.bg_flag_silver);
		} else if (groupPosition == 2) {
			groupViewHolder.rankNumber.setBackgroundResource(R.drawable.bg_flag_brass);
		} else {
			// Places are 1-based on screen: groupPosition 3 shows "4" and groupPosition 9 shows
			// "10".
			groupViewHolder.rankNumber.setText((groupPosition + 1) + "");
		}

		// SELECT显示
		if (displayMode == 1) {
			// Any displayMode other than 1 hides the indicator, though its arrow drawable is still
			// updated below.
			groupViewHolder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			groupViewHolder.selectIcon.setVisibility(View.GONE);
		}
		// The arrow points up for an expanded group and down for a collapsed one.
		if (isExpanded) {
			groupViewHolder.selectIcon.setBackgroundResource(R.drawable.listicon_up);
		} else {
			groupViewHolder.selectIcon.setBackgroundResource(R.drawable.listicon_down);
		}

		// Group entries must be RankItem instances, or this cast throws.
		RankItem item = (RankItem) groupData.get(groupPosition);
		imageLoader.displayImage(item.getAvatar(), groupViewHolder.avatar, new RankImageListener2(
				this, groupViewHolder.avatar));
		imageLoader.displayImage(item.getLevelIcon(), groupViewHolder.levelIcon);
		imageLoader.displayImage(item.getBadgeUrl(), groupViewHolder.badge);
		groupViewHolder.name.setText(item.getName());
		groupViewHolder.subtitle.setText(item.getSubtitle());
		groupViewHolder.countText.setText(item.getCount() + "个");
		
		
		// Only the avatar gets a click listener here; taps elsewhere on the header are left to the
		// ExpandableListView.
		groupViewHolder.avatar.setOnClickListener(new RankGroupClickListener(this, item));
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}
}
