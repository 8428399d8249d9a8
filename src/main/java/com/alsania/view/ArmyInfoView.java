/*
 * Inflates an army info panel and fills it from values given to the constructor, which only stores
 * them. createView looks up the header views and shows the army section (name, level and count)
 * when the name is non-empty, or the not-joined section otherwise. It then builds the three badge
 * slots and binds them. Binding runs once per createView call, and nothing here updates the views
 * afterwards.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.model.ArmyListParser;
import com.alsania.ui.R;

import java.util.ArrayList;

public class ArmyInfoView {

	private View containerView;
	private Context context;
	private int level;
	private String name;
	/**
	 * Raw list whose entries are cast to ArmyListParser. Only the first three are shown, and when
	 * the list is null the slots keep their inflated state.
	 */
	private ArrayList items;
	/**
	 * slotCount, like slotIcon and slotBadge, is reassigned for each slot bound, so after binding
	 * it refers to the last slot's view.
	 */
	private TextView titleView, countView, slotCount;
	private ImageView rankIcon, slotIcon;
	private CustomArmyLvlView levelView;
	private View slot1, slot2, slot3;
	private View slots[];
	private ArmyBadgeView slotBadge;
	private int count;
	/**
	 * One background per slot position, indexed by the same 0 to 2 index as slots, so a slot shows
	 * the same icon whether filled or empty.
	 */
	private int slotIcons[] = new int[] { R.drawable.badge_fairy_big, R.drawable.badge_odds_big, R.drawable.badge_commrade_big };

	public ArmyInfoView(Context context, int level, String name, int count, ArrayList items) {
		this.context = context;
		this.level = level;
		this.name = name;
		this.items = items;
		this.count = count;
	}

	private void bindEmptySlot(View slot, int index) {
		slot.setVisibility(View.VISIBLE);
		slotIcon = (ImageView) slot.findViewById(R.id.army_badge_icon);
		slotBadge = (ArmyBadgeView) slot.findViewById(R.id.army_badge_flag);
		slotCount = (TextView) slot.findViewById(R.id.army_badge_count);
		slotIcon.setBackgroundResource(slotIcons[index]);
		slotBadge.setData(-1, context.getString(R.string.army_empty_badge), null);
		slotCount.setText("--------");
		slotCount.setTextColor(0xff333333);
	}

	private void bindSlot(ArmyListParser item, View slot, int index) {
		slot.setVisibility(View.VISIBLE);
		slotIcon = (ImageView) slot.findViewById(R.id.army_badge_icon);
		slotBadge = (ArmyBadgeView) slot.findViewById(R.id.army_badge_flag);
		slotCount = (TextView) slot.findViewById(R.id.army_badge_count);
		slotIcon.setBackgroundResource(slotIcons[index]);
		slotBadge.setData(item.getBadgeId(), item.getName(), item.getIcon());
		slotCount.setText(String.valueOf(item.getCount()));
	}

	private void bindSlots() {
		if (items != null) {
			// Always visits three positions. With two items, slots 0 and 1 get item data and slot
			// 2 gets the empty placeholder; items past index 2 are ignored.
			for (int x = 0; x < 3; x++) {
				if (x < items.size()) {
					bindSlot((ArmyListParser) items.get(x), slots[x], x);
				} else {
					bindEmptySlot(slots[x], x);
				}
			}
		}
	}

	private void bindHeader() {
		if (!TextUtils.isEmpty(name)) {
			rankIcon.setBackgroundResource(R.drawable.army_shield_big);
			titleView.setText(name);
			levelView.setNumber(level);
			countView.setText(String.valueOf(count));
		}
	}

	public View createView() {
		containerView = View.inflate(context, R.layout.army_info, null);
		rankIcon = (ImageView) containerView.findViewById(R.id.army_rank);
		titleView = (TextView) containerView.findViewById(R.id.army_detail_title);
		levelView = (CustomArmyLvlView) containerView.findViewById(R.id.army_rank_level);
		countView = (TextView) containerView.findViewById(R.id.army_enter_count);
		if (!TextUtils.isEmpty(name)) {
			containerView.findViewById(R.id.ar_army_item).setVisibility(View.VISIBLE);
			containerView.findViewById(R.id.ar_army_nojoin).setVisibility(View.GONE);
			bindHeader();
		} else {
			containerView.findViewById(R.id.ar_army_item).setVisibility(View.GONE);
			containerView.findViewById(R.id.ar_army_nojoin).setVisibility(View.VISIBLE);
		}
		slot1 = containerView.findViewById(R.id.ar_badge_slot1);
		slot2 = containerView.findViewById(R.id.ar_badge_slot2);
		slot3 = containerView.findViewById(R.id.ar_badge_slot3);
		// slots must be built before bindSlots runs, because bindSlots indexes it directly.
		slots = new View[] { slot1, slot2, slot3 };
		bindSlots();
		return containerView;
	}
}
