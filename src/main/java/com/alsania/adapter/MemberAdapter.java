/*
 * Binds a ranked list of members to list rows, one member per position, with the rank taken from
 * the position rather than from any member field. getView inflates the row and caches its child
 * views in a holder on first use. On every bind it sets the rank marker, contribution count,
 * avatar, nickname and several optional badge images, hiding each badge whose URL is empty. Images
 * load through the shared ImageLoader instance, with listeners that handle scaling and badge
 * display.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.ShowMember;
import com.alsania.ui.R;
import com.alsania.utils.BadgeImageListener;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.TextFormatUtils;

import java.util.List;

/**
 * 排行榜adapter
 */
public class MemberAdapter extends BaseAdapter {
	/**
	 * Holds the row's child views so a recycled row is rebound without repeated findViewById
	 * calls.
	 */
	private static class MemberViewHolder {
		ImageView rankIcon;
		TextView rankText;
		ImageView headIcon;
		ImageView roleIcon;
		TextView nicknameText;
		TextView dayCountText;
		ImageView nobleIcon;
		ImageView vipIcon;
		TextView takeSeatText;
		ImageView rankBadge;
		ImageView rankMask;
	}

	private Context context;
	/**
	 * The list is kept as passed in; if the caller changes it, notifyDataSetChanged must be called
	 * for the list to redraw.
	 */
	private List<ShowMember> members;

	public MemberAdapter(Context context, List<ShowMember> members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the member.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.room_audience_vip_item_layout, null);
			holder = new MemberViewHolder();
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_user_rank);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_user_rank);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.iv_user_head);
			holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_role);
			holder.rankBadge = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.rankMask = (ImageView) convertView.findViewById(R.id.iv_rank_mask);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.dayCountText = (TextView) convertView.findViewById(R.id.tv_day_count);
			holder.nobleIcon = (ImageView) convertView.findViewById(R.id.iv_noble);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.takeSeatText = (TextView) convertView.findViewById(R.id.iv_take_seat);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		ShowMember member = members.get(position);
		// The seat text is hidden on every bind, so no row shows it.
		holder.takeSeatText.setVisibility(View.GONE);
		// Zero and negative contributions both show as "0".
		holder.dayCountText.setText(member.day_contribute > 0 ? member.day_contribute + "" : "0");

		// The first three positions get a medal drawable and hide the number. Later ones show
		// position + 1, so position 3 reads "4" and position 98 reads "99", while position 99 and
		// beyond read "99+".
		if (position < 3) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			switch (position) {
				case 0:
					holder.rankIcon.setBackgroundResource(R.drawable.icon_fans_rank1);
					break;

				case 1:
					holder.rankIcon.setBackgroundResource(R.drawable.icon_fans_rank2);
					break;

				case 2:
					holder.rankIcon.setBackgroundResource(R.drawable.icon_fans_rank3);
					break;
			}
		} else {
			holder.rankIcon.setVisibility(View.GONE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText(position > 98 ? "99+" : "" + (position + 1));
		}

		ImageLoader.getInstance(context).displayImage(member.getAvatar(), holder.headIcon,
				R.drawable.rank_item_head_icon_default, new ScaledImageListener(holder.headIcon));

		// The member is stored on the avatar view so code holding that view can tell which member
		// it shows.
		holder.headIcon.setTag(member);
		member.getNickname();
		if (!TextUtils.isEmpty(member.role_icon)) {
			holder.roleIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayShowImage(member.role_icon, holder.roleIcon, new BadgeImageListener(holder.roleIcon, context));
		} else {
			holder.roleIcon.setVisibility(View.GONE);
		}
		// The nickname is cut by TextFormatUtils.truncate with a limit of 8 before display.
		holder.nicknameText.setText(TextFormatUtils.truncate(member.getNickname(), 8));
		// The mask image is only considered when the credit badge exists; without a credit URL,
		// both are hidden.
		if (!TextUtils.isEmpty(member.credit_url)) {
			holder.rankBadge.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayShowImage(member.credit_url, holder.rankBadge, new BadgeImageListener(holder.rankBadge, context));
			if (!TextUtils.isEmpty(member.rank_mask)) {
				holder.rankMask.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(context).displayImage(member.rank_mask, holder.rankMask, new BadgeImageListener(holder.rankMask, context));
			} else {
				holder.rankMask.setVisibility(View.GONE);
			}
		} else {
			holder.rankMask.setVisibility(View.GONE);
			holder.rankBadge.setVisibility(View.GONE);
		}
		// Each optional badge is toggled both ways on every bind so a recycled row does not keep a
		// previous member's icon visible.
		if (!TextUtils.isEmpty(member.wand_icon)) {
			holder.nobleIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayImage(member.wand_icon, holder.nobleIcon, new BadgeImageListener(holder.nobleIcon, context));
		} else {
			holder.nobleIcon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(member.vip_icon)) {
			holder.vipIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayShowImage(member.vip_icon, holder.vipIcon, new BadgeImageListener(holder.vipIcon, context));
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
