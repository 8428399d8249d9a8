/*
 * Binds a list of UserBrief records to the rows of an army member list. setItems replaces the list
 * and asks the list view to redraw. getView inflates team_member_item_layout only when no recycled
 * row is given, and keeps the looked-up views in an ArmyMemberViewHolder stored as the row's tag.
 * It then fills the name, rank, badge, count and avatar views. A click on a row's action view goes
 * to the listener passed to the constructor, and that view's tag holds the row's UserBrief; a
 * click anywhere else on the row opens TeamPersonActivity through TeamPersonClickListener2.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserInfo2;
import com.alsania.show.model.UserBrief;
import com.alsania.ui.R;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.UserManager;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

/**
 * 军团成员列表Adapter
 * 
 */
public class ArmyMemberAdapter extends BaseAdapter {
	/**
	 * Package-private so that TeamPersonClickListener2 can start activities from it; getView also
	 * uses it for inflation and string resources.
	 */
	Context context;
	/**
	 * Null until setItems is called; getView casts each element to UserBrief.
	 */
	private List items;// 数据集合
	private UserInfo2 userInfo;
	/**
	 * One listener is shared by every row's action view, so it has to read the row's UserBrief
	 * from the clicked view's tag.
	 */
	private View.OnClickListener clickListener;
	private Activity activity;
	ImageLoader imageLoader;

	public ArmyMemberAdapter(Context context, Activity activity,
			View.OnClickListener clickListener) {
		this.context = context;
		this.userInfo = UserManager.getUserInfo(context);
		this.clickListener = clickListener;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * 为Adapter 设置数据集
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * A null list and an empty list both give 0.
	 */
	public int getCount() {
		// 数据集不为空时,返回数据集的大小,反之返回0
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	/**
	 * Expects setItems to have been called already and the index to be within the list.
	 */
	public Object getItem(int index) {
		return items.get(index);
	}

	/**
	 * The position is the id, so ids change when the list is replaced or reordered.
	 */
	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		View view;
		ArmyMemberViewHolder holder;
		// 布局
		if (convertView == null) {
			holder = new ArmyMemberViewHolder(this);
			// Passing the parent with attachToRoot false lets the row take the parent's layout
			// parameters without adding it to the parent here.
			view = LayoutInflater.from(context).inflate(
					R.layout.team_member_item_layout, parent, false);
			holder.avatarView = (ImageView) view.findViewById(R.id.team_icon);
			holder.badgeIcon = (ImageView) view.findViewById(R.id.iv_badgeIcon);
			holder.armyBadgeView = (ArmyBadgeView) view.findViewById(R.id.badge_name);
			holder.nameView = (TextView) view.findViewById(R.id.team_name);
			holder.levelView = (TextView) view.findViewById(R.id.tv_team_level);
			holder.rankView = (TextView) view.findViewById(R.id.tx);
			holder.actionView = (TextView) view.findViewById(R.id.btn);
			// Storing the holder as the tag lets recycled rows skip findViewById in the else
			// branch below.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ArmyMemberViewHolder) view.getTag();
		}

		// Every element must be a UserBrief, or this cast throws ClassCastException.
		UserBrief userBrief = (UserBrief) items.get(index);// 设置布局属性的值
		String strPrefix = context.getResources().getString(
				R.string.army_member);
		// For example, a stock of 12 gives the suffix "(12)", which is shown after the army_member
		// label.
		String strSuffix = "(" + userBrief.getStock() + ")";

		// The label part is drawn in #616161 and the stock suffix in #e22f5a, both in the one name
		// view.
		SpannableString span = ColoredTextUtils.buildPlainPair(strPrefix,
				Color.parseColor("#616161"), strSuffix,
				Color.parseColor("#e22f5a"));

		holder.nameView.setText(span);
		// For example, rank 3 and amount 50 show as "3/50".
		holder.levelView.setText(userBrief.getRank() + "/"
				+ userBrief.getAmount());
		holder.armyBadgeView.setData(userBrief.getLevel(),
				userBrief.getText(), userBrief.getUrl());
		holder.rankView.setText(context.getResources().getString(
				R.string.team_person_rank)
				+ userBrief.getCount());
		imageLoader.displayImage(userBrief.getIcon(), holder.avatarView,
				new AvatarImageListener5(this, holder.avatarView));

		holder.actionView.setText(context.getResources().getString(
				R.string.team_quit));
		// The row's UserBrief is set as the tag again on each bind, so the shared clickListener
		// sees the member now shown in this row.
		holder.actionView.setTag(userBrief);
		holder.actionView.setOnClickListener(clickListener);

		// A new listener is made on each bind so that a recycled row opens the member it now
		// shows.
		view.setOnClickListener(new TeamPersonClickListener2(this, userBrief));

		return view;
	}

}
