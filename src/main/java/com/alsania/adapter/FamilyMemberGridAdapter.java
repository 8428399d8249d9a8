/*
 * Lays family members out four per grid row. getCount returns the number of rows, and getView
 * binds members at indexes 4p to 4p+3 into four fixed slots, hiding slots past the end of the
 * list. Each shown slot gets the avatar through ImageLoader, the name, a badge chosen by role, and
 * a PhotoClickListener2 holding that member's index in the list. Slot sizes are computed once in
 * the constructor from the screen width and shared by every row.
 */
package com.alsania.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.FamilyMember;
import com.alsania.ui.R;
import com.alsania.ui.family.FamilyMemberActivity;

import java.util.List;

public class FamilyMemberGridAdapter extends BaseAdapter {
	FamilyMemberActivity activity;
	List<FamilyMember> members;
	private ImageLoader imageLoader;
	private int screenWidth;
	/**
	 * One LayoutParams object is shared by the first slot of every row, and another by the other
	 * three slots of every row, so changing either one resizes all of those slots.
	 */
	LinearLayout.LayoutParams firstItemParams;
	LinearLayout.LayoutParams otherItemParams;

	public FamilyMemberGridAdapter(FamilyMemberActivity activity,
			List<FamilyMember> members) {
		super();
		this.activity = activity;
		this.members = members;
		imageLoader = ImageLoader.getInstance(activity);
		// Read once; slot sizes do not follow later changes to the display width.
		screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		this.firstItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Four equal squares with three 6-pixel gaps, so 18 is 3 × 6. A width of 1080 gives (1080
		// − 18) / 4 = 265 pixels per side after integer division.
		firstItemParams.width = (screenWidth - 18) / 4;
		firstItemParams.height = (screenWidth - 18) / 4;
		firstItemParams.topMargin = 6;
		this.otherItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		otherItemParams.width = (screenWidth - 18) / 4;
		otherItemParams.height = (screenWidth - 18) / 4;
		otherItemParams.topMargin = 6;
		// Only the other three slots get a left margin, which makes the three gaps between slots.
		otherItemParams.leftMargin = 6;
	}

	@Override
	public int getCount() {
		// Rounds up: 9 members give 9 / 4 + 1 = 3 rows, 8 give 2, and an empty or null list gives
		// 0, so getView never sees a null list.
		if (members != null) {
			if (members.size() % 4 == 0) {
				return members.size() / 4;
			} else {

				return members.size() / 4 + 1;
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position, not a member.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyRankHolder holder = null;
		// First use of a row: inflate it, cache the sixteen slot views and apply the shared size
		// parameters once; recycled rows keep them.
		if (convertView == null) {
			holder = new FamilyRankHolder(this);
			convertView = View
					.inflate(activity, R.layout.familymember_gv_item, null);
			holder.firstLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_family_member_first);
			holder.firstAvatar = (ImageView) convertView
					.findViewById(R.id.iv_family_member_avatar_first);
			holder.firstBadge = (ImageView) convertView
					.findViewById(R.id.iv_family_member_level_first);
			holder.firstName = (TextView) convertView
					.findViewById(R.id.tv_family_member_name_first);
			holder.secondLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_family_member_second);
			holder.secondAvatar = (ImageView) convertView
					.findViewById(R.id.iv_family_member_avatar_second);
			holder.secondBadge = (ImageView) convertView
					.findViewById(R.id.iv_family_member_level_second);
			holder.secondName = (TextView) convertView
					.findViewById(R.id.tv_family_member_name_second);
			holder.thirdLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_family_member_third);
			holder.thirdAvatar = (ImageView) convertView
					.findViewById(R.id.iv_family_member_avatar_third);
			holder.thirdBadge = (ImageView) convertView
					.findViewById(R.id.iv_family_member_level_third);
			holder.thirdName = (TextView) convertView
					.findViewById(R.id.tv_family_member_name_third);
			holder.fourthLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_family_member_fourth);
			holder.fourthAvatar = (ImageView) convertView
					.findViewById(R.id.iv_family_member_avatar_fourth);
			holder.fourthBadge = (ImageView) convertView
					.findViewById(R.id.iv_family_member_level_fourth);
			holder.fourthName = (TextView) convertView
					.findViewById(R.id.tv_family_member_name_fourth);
			holder.firstLayout.setLayoutParams(firstItemParams);
			holder.secondLayout.setLayoutParams(otherItemParams);
			holder.thirdLayout.setLayoutParams(otherItemParams);
			holder.fourthLayout.setLayoutParams(otherItemParams);
			convertView.setTag(holder);
		} else {
			holder = (FamilyRankHolder) convertView.getTag();
		}

		// each row shows up to four members
		int firstPosition = position * 4;
		// Slot k of row p shows member p × 4 + k. With 9 members, row 2 shows member 8 and hides
		// the slots for 9 to 11. Visibility is set in both branches because a recycled row may
		// have shown a member in this slot.
		if (firstPosition < members.size()) {
			FamilyMember member = members.get(firstPosition);
			imageLoader.displayImage(member.getAvatar(), holder.firstAvatar);
			// Role 2 gets the leader badge and role 1 the other badge, set as the background; any
			// other role hides the badge.
			if (member.getRole() == 2) {
				holder.firstBadge.setVisibility(View.VISIBLE);
				holder.firstBadge
						.setBackgroundResource(R.drawable.badge_family_leader);
			} else if (member.getRole() == 1) {
				holder.firstBadge.setVisibility(View.VISIBLE);
				holder.firstBadge
						.setBackgroundResource(R.drawable.badge_family_dep);
			} else {
				holder.firstBadge.setVisibility(View.GONE);
			}
			holder.firstName.setText(member.getName());
			holder.firstLayout.setVisibility(View.VISIBLE);
			// The listener receives the member's index in the whole list, not the row position.
			holder.firstLayout
					.setOnClickListener(new PhotoClickListener2(this, firstPosition));
		} else {
			holder.firstLayout.setVisibility(View.GONE);
		}

		// The second, third and fourth slots repeat the first slot's logic at offsets 1, 2 and 3.
		int secondPosition = position * 4 + 1;
		if (secondPosition < members.size()) {
			FamilyMember member = members.get(secondPosition);
			imageLoader.displayImage(member.getAvatar(), holder.secondAvatar);
			if (member.getRole() == 2) {
				holder.secondBadge.setVisibility(View.VISIBLE);
				holder.secondBadge
						.setBackgroundResource(R.drawable.badge_family_leader);
			} else if (member.getRole() == 1) {
				holder.secondBadge.setVisibility(View.VISIBLE);
				holder.secondBadge
						.setBackgroundResource(R.drawable.badge_family_dep);
			} else {
				holder.secondBadge.setVisibility(View.GONE);
			}
			holder.secondName.setText(member.getName());
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.secondLayout
					.setOnClickListener(new PhotoClickListener2(this, secondPosition));
		} else {
			holder.secondLayout.setVisibility(View.GONE);
		}

		int thirdPosition = position * 4 + 2;
		if (thirdPosition < members.size()) {
			FamilyMember member = members.get(thirdPosition);
			imageLoader.displayImage(member.getAvatar(), holder.thirdAvatar);
			if (member.getRole() == 2) {
				holder.thirdBadge.setVisibility(View.VISIBLE);
				holder.thirdBadge
						.setBackgroundResource(R.drawable.badge_family_leader);
			} else if (member.getRole() == 1) {
				holder.thirdBadge.setVisibility(View.VISIBLE);
				holder.thirdBadge
						.setBackgroundResource(R.drawable.badge_family_dep);
			} else {
				holder.thirdBadge.setVisibility(View.GONE);
			}
			holder.thirdName.setText(member.getName());
			holder.thirdLayout.setVisibility(View.VISIBLE);
			holder.thirdLayout
					.setOnClickListener(new PhotoClickListener2(this, thirdPosition));
		} else {
			holder.thirdLayout.setVisibility(View.GONE);
		}

		int fourthPosition = position * 4 + 3;
		if (fourthPosition < members.size()) {
			FamilyMember member = members.get(fourthPosition);
			imageLoader.displayImage(member.getAvatar(), holder.fourthAvatar);
			if (member.getRole() == 2) {
				holder.fourthBadge.setVisibility(View.VISIBLE);
				holder.fourthBadge
						.setBackgroundResource(R.drawable.badge_family_leader);
			} else if (member.getRole() == 1) {
				holder.fourthBadge.setVisibility(View.VISIBLE);
				holder.fourthBadge
						.setBackgroundResource(R.drawable.badge_family_dep);
			} else {
				holder.fourthBadge.setVisibility(View.GONE);
			}
			holder.fourthName.setText(member.getName());
			holder.fourthLayout.setVisibility(View.VISIBLE);
			holder.fourthLayout
					.setOnClickListener(new PhotoClickListener2(this, fourthPosition));
		} else {
			holder.fourthLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

}
