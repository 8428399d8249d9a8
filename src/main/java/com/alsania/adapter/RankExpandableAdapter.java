/*
 * Shows a ranking as an expandable list in which each group row is one ranked entry and its
 * children form a sub-ranking under it. Both row kinds bind the same way: images go through the
 * shared loader, text comes from the entry, and a live animation appears for live entries. Tapping
 * an avatar logs a tracking event and opens either a user card (role 2) or a live room (role 1).
 * The room route is built from the ranking type and subtype kept in fields. updateRankGroups swaps
 * the data and subtype together and refreshes the list.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.IconImageListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class RankExpandableAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	/**
	 * Subtype of the current ranking; it decides whether group rows show the expand arrow and is
	 * sent with tracking events and room routes.
	 */
	private int rankSubtype;
	/**
	 * Ranking type fixed at construction, used only for tracking and the room route.
	 */
	private int rankTypeId;

	/**
	 * Views of one child row, kept as the row's tag so recycled rows skip findViewById.
	 */
	private class RankChildHolder {
		RelativeLayout rowLayout;
		ImageView avatarView;
		TextView rankView;
		TextView nameView;
		TextView valueView;
		ImageView levelView;
		private LottieAnimationView liveAnimView;
	}

	/**
	 * Views of one group row; unlike child rows it also holds the gift icon, gift name and expand
	 * arrow.
	 */
	private class RankGroupHolder {
		ImageView avatarView;
		ImageView giftView;
		TextView rankView;
		TextView nameView;
		TextView giftNameView;
		TextView valueView;
		ImageView levelView;
		ImageView arrowView;
		private LottieAnimationView liveAnimView;
	}

	private ArrayList<RankListInfos> rankGroups;
	ImageLoader imageLoader;
	LayoutInflater inflater;

	/**
	 * 排行榜
	 * @param rankTypeId 排行榜类型
	 */
	public RankExpandableAdapter(Activity activity,
								 ArrayList<RankListInfos> rankGroups, int subtype,int rankTypeId) {
		this.activity = activity;
		this.rankGroups = rankGroups;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rankSubtype = subtype;
		this.rankTypeId = rankTypeId;
		this.imageLoader = ImageLoader.getInstance(this.activity);
	}

	/**
	 * Both values are replaced before notifyDataSetChanged, so the redraw never mixes new rows
	 * with the old subtype's arrow and route.
	 */
	public void updateRankGroups(ArrayList<RankListInfos> rankGroups, int subtype) {
		this.rankGroups = rankGroups;
		this.rankSubtype = subtype;
		this.notifyDataSetChanged();
	}

	/**
	 * Group and child ids are their positions, so this answer relies on rows keeping their
	 * positions between refreshes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 网络图片异步加载监听
	 *
	 */
	public class AvatarImageListener implements ImageLoader.ImageListener {
		private ImageView imageView;

		public AvatarImageListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			imageView.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0f));
		}
	}

	@Override
	public int getGroupCount() {
		return rankGroups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the entry's own info, while its children come from the sub list of
		// the same RankListInfos.
		return rankGroups.get(groupPosition).getInfo();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return rankGroups.get(groupPosition).getSubList().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return rankGroups.get(groupPosition).getSubList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		RankChildHolder rankChildHolder;

		// Child rows are inflated once and then recycled, so each field below must be set on every
		// bind to keep values from an earlier row from surviving.
		if (convertView == null) {
			rankChildHolder = new RankChildHolder();
			convertView = inflater.inflate(R.layout.starrank_second_layout,
					null);
			rankChildHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_anchor_rank_img);
			rankChildHolder.rankView = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_ranking);
			rankChildHolder.nameView = (TextView)convertView
					.findViewById(R.id.iv_anchor_rank_name);
			rankChildHolder.levelView = (ImageView)convertView
					.findViewById(R.id.iv_anchor_rank_lev);
			rankChildHolder.valueView = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_value);
			rankChildHolder.rowLayout = (RelativeLayout)convertView
					.findViewById(R.id.rl_child);
			rankChildHolder.liveAnimView = (LottieAnimationView) convertView.findViewById(R.id.iv_star_second_live_anim);
			convertView.setTag(rankChildHolder);
		} else {
			rankChildHolder = (RankChildHolder) convertView.getTag();
		}
		final RankListInfo info = rankGroups.get(groupPosition).getSubList()
				.get(childPosition);
		// 对前两名设置背景图片
		if (childPosition == 0) {
			rankChildHolder.rankView
					.setBackgroundResource(R.drawable.rank_child_silver);
		} else if (childPosition == 1) {
			rankChildHolder.rankView
					.setBackgroundResource(R.drawable.rank_child_copper);
		} else {
			// Clearing matters because a recycled view may come from child 0 or 1 and still carry
			// its badge.
			rankChildHolder.rankView.setBackgroundDrawable(null);
		}
		rankChildHolder.rankView.setTextColor(Color.parseColor("#f4647a"));
		imageLoader.displayImage(info.getAvatar(), rankChildHolder.avatarView,
				new AvatarImageListener(rankChildHolder.avatarView));
		rankChildHolder.valueView.setText(info.getRank_value());
		imageLoader.displayImage(info.getCredit_url(), rankChildHolder.levelView,
				new IconImageListener(rankChildHolder.levelView,activity));
		rankChildHolder.nameView.setText(info.getUsername());
		// Live status 1 shows and loops the bundled live animation; any other value hides it,
		// which also resets a recycled row that was live.
		if (info.getLiveStatus() == 1){
			rankChildHolder.liveAnimView.setVisibility(View.VISIBLE);
			rankChildHolder.liveAnimView.setAnimation("lottie/live.json");
			rankChildHolder.liveAnimView.playAnimation();
			rankChildHolder.liveAnimView.loop(true);
		} else {
			rankChildHolder.liveAnimView.setVisibility(View.GONE);
		}
		//为每一个头像设置跳转事件
		rankChildHolder.avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//跳转到用户详情
				if(info.getRole_type()==2){
					// Role 2 opens the user card for the entry's uid. The click is tracked first,
					// so it is logged even when LoginListDialogActivity.startActivity returns true
					// and the card is not opened.
					trackUserClick(info);
					if (LoginListDialogActivity.startActivity(activity)) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(activity, CardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", info.getUid());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}else if(info.getRole_type()==1) {
					//跳转到直播间
					trackRoomClick(info);
					// Role 1 opens the entry's room with its media URL and a route derived from
					// rankTypeId and rankSubtype; other role values do nothing on click.
					ActivityLauncher.openPullStreamWithMedia((Context) activity,info.getRoomid(),info.getMedia_url(), AudioShowActivityUtil.UserRoute.getRankUserRoute(rankTypeId,rankSubtype));
				}
			}
		});
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		RankGroupHolder rankGroupHolder;
		if (convertView == null) {
			rankGroupHolder = new RankGroupHolder();
			convertView = inflater.inflate(R.layout.starrank_stair_layout, null);
			rankGroupHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_anchor_rank_img);
			rankGroupHolder.rankView = (TextView) convertView
					.findViewById(R.id.tv_anchor_rank_ranking);
			rankGroupHolder.giftView = (ImageView)convertView
					.findViewById(R.id.iv_anchor_rank_gift);
			rankGroupHolder.nameView = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_name);
			rankGroupHolder.levelView = (ImageView)convertView
					.findViewById(R.id.iv_anchor_rank_lev);
			rankGroupHolder.valueView = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_value);
			rankGroupHolder.giftNameView = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_gift_name);
			rankGroupHolder.arrowView = (ImageView) convertView
					.findViewById(R.id.iv_anchor_rank_arrow);
			rankGroupHolder.liveAnimView = (LottieAnimationView) convertView.findViewById(R.id.iv_star_first_rank_live_anim);
			convertView.setTag(rankGroupHolder);
		} else {
			rankGroupHolder = (RankGroupHolder) convertView.getTag();
		}

		// Rank text and background are reset before the new number is set, clearing anything left
		// by a recycled row. Group rows number from 4, so group 0 shows "4" and group 5 shows "9".
		rankGroupHolder.rankView.setBackgroundDrawable(null);
		rankGroupHolder.rankView.setText("");
		rankGroupHolder.rankView.setText("" + (groupPosition + 4));
		// The arrow is visible only for subtype 1, but its drawable still tracks the expanded
		// state either way: up when expanded, down when collapsed.
		if (rankSubtype == 1) {
			rankGroupHolder.arrowView.setVisibility(View.VISIBLE);
		} else {
			rankGroupHolder.arrowView.setVisibility(View.GONE);
		}
		if (isExpanded) {
			rankGroupHolder.arrowView
					.setBackgroundResource(R.drawable.rank_up_arrow);
		} else {
			rankGroupHolder.arrowView
					.setBackgroundResource(R.drawable.rank_down_arrow);
		}
		final RankListInfo info = rankGroups.get(groupPosition).getInfo();
		imageLoader.displayImage(info.getAvatar(), rankGroupHolder.avatarView,
				new AvatarImageListener(rankGroupHolder.avatarView));
		// The gift image is loaded without a listener, unlike the avatar and level icon.
		imageLoader.displayImage(info.getGift_image(), rankGroupHolder.giftView);
		imageLoader.displayImage(info.getCredit_url(), rankGroupHolder.levelView,
				new IconImageListener(rankGroupHolder.levelView,activity));
		// In group rows only room entries (role 1) show the live animation. It loops
		// while live status is 1.
		if (info.getRole_type() == 1){
			if (info.getLiveStatus() == 1){
				rankGroupHolder.liveAnimView.setVisibility(View.VISIBLE);
				rankGroupHolder.liveAnimView.setAnimation("lottie/live.json");
				rankGroupHolder.liveAnimView.playAnimation();
				rankGroupHolder.liveAnimView.loop(true);
			} else {
				rankGroupHolder.liveAnimView.setVisibility(View.GONE);
			}
		} else {
			rankGroupHolder.liveAnimView.setVisibility(View.GONE);
		}
		rankGroupHolder.nameView.setText(info.getUsername());
		rankGroupHolder.giftNameView.setText(info.getGift_name());
		rankGroupHolder.valueView.setText(info.getRank_value());
		//为每一个头像设置跳转事件
		rankGroupHolder.avatarView.setOnClickListener(new View.OnClickListener() {

			// Same click behaviour as child rows: role 2 opens the user card after the login
			// check, role 1 opens the live room, and other roles do nothing.
			@Override
			public void onClick(View v) {
				//跳转到用户详情
				if(info.getRole_type()==2){
					trackUserClick(info);
					if (LoginListDialogActivity.startActivity(activity)) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(activity, CardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", info.getUid());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}else if(info.getRole_type()==1) {
					//跳转到直播间
					trackRoomClick(info);
					ActivityLauncher.openPullStreamWithMedia((Context) activity,info.getRoomid(),info.getMedia_url(), AudioShowActivityUtil.UserRoute.getRankUserRoute(rankTypeId,rankSubtype));
				}
			}
		});
		return convertView;
	}

	/**
	 * Logs a click on a room entry with the ranking type, subtype and room id, using the subtype
	 * current at click time.
	 */
	private void trackRoomClick(RankListInfo info){
		Tracker.getInstance().track(
				TrackEventBuilder.create()
						.withCategory("Ranking")
						.withPage("RankingList")
						.withAction("Room")
						.withType(EventType.Click)
						.withParam("rankTypeId",rankTypeId)
						.withParam("subtype",rankSubtype)
						.withParam("roomId", info.getRoomid())
						.build()
		);
	}

	/**
	 * Same event as trackRoomClick but with action "User" and the uid in place of the room id.
	 */
	private void trackUserClick(RankListInfo info){
		Tracker.getInstance().track(
				TrackEventBuilder.create()
						.withCategory("Ranking")
						.withPage("RankingList")
						.withAction("User")
						.withType(EventType.Click)
						.withParam("rankTypeId",rankTypeId)
						.withParam("subtype",rankSubtype)
						.withParam("uid",info.getUid())
						.build()
		);
	}


}
