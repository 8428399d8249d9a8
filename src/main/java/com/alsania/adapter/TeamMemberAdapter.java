/*
 * Binds a list of TeamMassListBean, given at construction and replaceable through setList, into
 * recycled rows whose three views are cached in a MassHolder tag. Each bind reloads the avatar and
 * rewrites the nickname and date from the item at that position.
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
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The mass sends on an army's page (TeamPersonActivity): sender avatar, nickname and the send
 * date ("massDate", in seconds). A null list shows no rows.
 */
public class TeamMemberAdapter extends BaseAdapter {
	private Context context;
	private List<TeamMassListBean> items;
	private ImageLoader imageLoader;

	public TeamMemberAdapter(Context context, List<TeamMassListBean> items) {
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Replaces the list and calls notifyDataSetChanged so the list view rebinds its rows; passing
	 * null empties the list.
	 */
	public void setList(List<TeamMassListBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		MassHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.team_mass_item, parent, false);
			holder = new MassHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_team_mass_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_team_mass_nickname);
			holder.date = (TextView) convertView.findViewById(R.id.tv_team_mass_date);
			convertView.setTag(holder);
		} else {
			holder = (MassHolder) convertView.getTag();
		}
		TeamMassListBean mass = items.get(position);
		imageLoader.displayImage(mass.getAvatar(), holder.avatar);
		holder.nickname.setText(mass.getNickName());
		// The seconds are scaled by 1000 into milliseconds for Date and shown as month-day and
		// hour:minute. A new formatter is created on every bind and uses the default locale and
		// time zone.
		holder.date.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(mass.getMassData() * 1000)));
		return convertView;
	}

	static class MassHolder {
		ImageView avatar;
		TextView nickname;
		TextView date;
	}
}
