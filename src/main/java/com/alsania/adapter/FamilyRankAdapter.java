/*
 * Renders family ranking rows from a list of Family objects, reusing row views through a
 * FamilyRankItemHolder kept in each view's tag. Each bind loads the family logo, maps the level to
 * a name through LevelNameProvider, and shows the leader and a member count over the limit. It
 * also marks the first three positions with the rank numbers 1 to 3. Up to six superstar slots are
 * filled in order from the family's superstar list, each with an avatar and an honor badge; slots
 * past the list's size are hidden.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.Family;
import com.alsania.model.FamilyMember;
import com.alsania.utils.LevelNameProvider;

import java.util.List;

public class FamilyRankAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private ImageLoader imageLoader;

	public FamilyRankAdapter(Context context, List list) {
		this.context = context;
		this.items = list;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return  items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Family at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyRankItemHolder holder = null;

		// Every holder field is looked up here once per inflated row; recycled rows get the same
		// holder back through getTag.
		if (convertView == null) {
			holder = new FamilyRankItemHolder(this);
			convertView =View.inflate(context, R.layout.family_rank_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.family_logo);
			holder.levelName = (TextView) convertView.findViewById(R.id.family_levelname);
			holder.leaderName = (TextView) convertView.findViewById(R.id.family_leader_name);
			holder.quantity = (TextView) convertView.findViewById(R.id.family_quantity);
			holder.firstAvatar = (ImageView) convertView.findViewById(R.id.first_superstar_avatar);
			holder.firstBadge = (ImageView) convertView.findViewById(R.id.first_superstar_badge);
			holder.secondAvatar = (ImageView) convertView.findViewById(R.id.second_superstar_avatar);
			holder.secondBadge = (ImageView) convertView.findViewById(R.id.second_superstar_badge);
			holder.thirdAvatar = (ImageView) convertView.findViewById(R.id.third_superstar_avatar);
			holder.thirdBadge = (ImageView) convertView.findViewById(R.id.third_superstar_badge);
			holder.fourthAvatar = (ImageView) convertView.findViewById(R.id.fourth_superstar_avatar);
			holder.fourthBadge = (ImageView) convertView.findViewById(R.id.fourth_superstar_badge);
			holder.fifthAvatar = (ImageView) convertView.findViewById(R.id.fifth_superstar_avatar);
			holder.fifthBadge = (ImageView) convertView.findViewById(R.id.fifth_superstar_badge);
			holder.sixthAvatar = (ImageView) convertView.findViewById(R.id.sixth_superstar_avatar);
			holder.sixthBadge = (ImageView) convertView.findViewById(R.id.sixth_superstar_badge);
			convertView.setTag(holder);

		}else {
			holder = (FamilyRankItemHolder) convertView.getTag();
		}

		Family family = (Family) items.get(position);
		imageLoader.displayImage(family.getLogo(), holder.logo);
		// The numeric level is turned into a string key before the lookup, e.g. level 3 is looked
		// up as "3".
		holder.levelName.setText(LevelNameProvider.getInstance().getLevelName(String.valueOf(family.getLevel())));
		holder.leaderName.setText("族长：" + family.getLeaderName());
		// Shows the member count over capacity, e.g. 18 members with a limit of 30 reads "18/30".
		holder.quantity.setText(family.getMemberCount() + "/" + family.getMemberLimit());
		// A null superstar list is treated as empty, so every slot below is hidden.
		int memberCount = 0;
		if (family.getSuperstars() == null) {
			memberCount = 0;
		} else {
			memberCount = family.getSuperstars().size();
		}
		// The label is reset to visible first because a recycled row may have been made invisible
		// at a position past 2.
		convertView.findViewById(R.id.family_rank_num).setVisibility(View.VISIBLE);

		// Only positions 0, 1 and 2 get a rank label, showing "1", "2" and "3"; any later position
		// hides the label.
		switch (position) {
		case 0:
			((TextView) convertView.findViewById(R.id.family_rank_num)).setText("1");
			break;
		case 1:
			((TextView) convertView.findViewById(R.id.family_rank_num)).setText("2");
			break;
		case 2:
			((TextView) convertView.findViewById(R.id.family_rank_num)).setText("3");
			break;
		default:
			// INVISIBLE rather than GONE keeps the label's space in the layout.
			convertView.findViewById(R.id.family_rank_num).setVisibility(View.INVISIBLE);
			break;

		}

		// Each slot i (0 to 5) is shown only when the list holds more than i superstars. For
		// example, with four superstars slots one to four are filled and slots five and six are
		// hidden. Both branches set visibility because the row may be recycled from a family with
		// a different count.
		if (memberCount > 0) {
			imageLoader.displayImage(((FamilyMember) family.getSuperstars().get(0)).getAvatar(), holder.firstAvatar);
			holder.firstAvatar.setVisibility(View.VISIBLE);
			// The badge is made visible before the honor check so that a badge hidden on a
			// previous bind returns when this member has an honor.
			holder.firstBadge.setVisibility(View.VISIBLE);
			// Honor type 2 uses the first-superstar flag and honor type 1 the charm champion
			// badge; any other value hides the badge but keeps the avatar.
			if (((FamilyMember) family.getSuperstars().get(0)).getHonorType() == 2) {
				holder.firstBadge.setBackgroundResource(R.drawable.family_first_superstar_flag);
			} else if (((FamilyMember) family.getSuperstars().get(0)).getHonorType() == 1) {
				holder.firstBadge.setBackgroundResource(R.drawable.family_charmchampion_badge);
			} else {
				holder.firstBadge.setVisibility(View.GONE);
			}
		} else {
			// Hiding both views keeps an empty slot from showing a previous family's member.
			holder.firstAvatar.setVisibility(View.GONE);
			holder.firstBadge.setVisibility(View.GONE);
		}
		// The same rules as the first slot, applied to the second superstar at index 1.
		if (memberCount > 1) {
			imageLoader.displayImage(((FamilyMember) family.getSuperstars().get(1)).getAvatar(), holder.secondAvatar);
			holder.secondAvatar.setVisibility(View.VISIBLE);
			holder.secondBadge.setVisibility(View.VISIBLE);
			if (((FamilyMember) family.getSuperstars().get(1)).getHonorType() == 2) {
				holder.secondBadge.setBackgroundResource(R.drawable.family_first_superstar_flag);
			} else if (((FamilyMember) family.getSuperstars().get(1)).getHonorType() == 1) {
				holder.secondBadge.setBackgroundResource(R.drawable.family_charmchampion_badge);
			} else {
				holder.secondBadge.setVisibility(View.GONE);
			}
		} else {
			holder.secondAvatar.setVisibility(View.GONE);
			holder.secondBadge.setVisibility(View.GONE);
		}
		// The third slot, index 2, needs at least three superstars.
		if (memberCount > 2) {
			imageLoader.displayImage(((FamilyMember) family.getSuperstars().get(2)).getAvatar(), holder.thirdAvatar);
			holder.thirdAvatar.setVisibility(View.VISIBLE);
			holder.thirdBadge.setVisibility(View.VISIBLE);
			if (((FamilyMember) family.getSuperstars().get(2)).getHonorType() == 2) {
				holder.thirdBadge.setBackgroundResource(R.drawable.family_first_superstar_flag);
			} else if (((FamilyMember) family.getSuperstars().get(2)).getHonorType() == 1) {
				holder.thirdBadge.setBackgroundResource(R.drawable.family_charmchampion_badge);
			} else {
				holder.thirdBadge.setVisibility(View.GONE);
			}
		} else {
			holder.thirdAvatar.setVisibility(View.GONE);
			holder.thirdBadge.setVisibility(View.GONE);
		}
		// The fourth slot, index 3, needs at least four superstars.
		if (memberCount > 3) {
			imageLoader.displayImage(((FamilyMember) family.getSuperstars().get(3)).getAvatar(), holder.fourthAvatar);
			holder.fourthAvatar.setVisibility(View.VISIBLE);
			holder.fourthBadge.setVisibility(View.VISIBLE);
			if (((FamilyMember) family.getSuperstars().get(3)).getHonorType() == 2) {
				holder.fourthBadge.setBackgroundResource(R.drawable.family_first_superstar_flag);
			} else if (((FamilyMember) family.getSuperstars().get(3)).getHonorType() == 1) {
				holder.fourthBadge.setBackgroundResource(R.drawable.family_charmchampion_badge);
			} else {
				holder.fourthBadge.setVisibility(View.GONE);
			}
		} else {
			holder.fourthAvatar.setVisibility(View.GONE);
			holder.fourthBadge.setVisibility(View.GONE);
		}
		// The fifth slot, index 4, needs at least five superstars.
		if (memberCount > 4) {
			imageLoader.displayImage(((FamilyMember) family.getSuperstars().get(4)).getAvatar(), holder.fifthAvatar);
			holder.fifthAvatar.setVisibility(View.VISIBLE);
			holder.fifthBadge.setVisibility(View.VISIBLE);
			if (((FamilyMember) family.getSuperstars().get(4)).getHonorType() == 2) {
				holder.fifthBadge.setBackgroundResource(R.drawable.family_first_superstar_flag);
			} else if (((FamilyMember) family.getSuperstars().get(4)).getHonorType() == 1) {
				holder.fifthBadge.setBackgroundResource(R.drawable.family_charmchampion_badge);
			} else {
				holder.fifthBadge.setVisibility(View.GONE);
			}
		} else {
			holder.fifthAvatar.setVisibility(View.GONE);
			holder.fifthBadge.setVisibility(View.GONE);
		}
		// The sixth and last slot, index 5; superstars beyond the sixth are never shown.
		if (memberCount > 5) {
			imageLoader.displayImage(((FamilyMember) family.getSuperstars().get(5)).getAvatar(), holder.sixthAvatar);
			holder.sixthAvatar.setVisibility(View.VISIBLE);
			holder.sixthBadge.setVisibility(View.VISIBLE);
			if (((FamilyMember) family.getSuperstars().get(5)).getHonorType() == 2) {
				holder.sixthBadge.setBackgroundResource(R.drawable.family_first_superstar_flag);
			} else if (((FamilyMember) family.getSuperstars().get(5)).getHonorType() == 1) {
				holder.sixthBadge.setBackgroundResource(R.drawable.family_charmchampion_badge);
			} else {
				holder.sixthBadge.setVisibility(View.GONE);
			}
		} else {
			holder.sixthAvatar.setVisibility(View.GONE);
			holder.sixthBadge.setVisibility(View.GONE);
		}

		return convertView;
	}

}
